package com.elrovel.sdk.manager;

import android.view.View;

/**
 * 信息流接口类
 * 
 */
public interface MQNativeAd {

    /**
     * 控制view的展示
     * @param viewGroup 必须传递一个viewGroup控件，群组里面包含了广告展示容器
     */
	void show(View viewGroup);

	/**
	 * Returns the ad view itself, as distinct from the container passed to show.
	 */
	View getADView();
	
}
