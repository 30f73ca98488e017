/*
 * Draw ad holder: show records the container and sets isShowing only when that container is
 * visible, and getADView returns the stored ad view.
 */
package com.elrovel.sdk.manager.draw;

import android.view.View;

import com.elrovel.sdk.manager.MQNativeAd;

/**
 * 模板 draw 基类
 */
public class MQDrawAd implements MQNativeAd {
    public View viewAd;
    public View viewGroup;
    public boolean isShowing = false;
	
	@Override
	public View getADView() {
		return viewAd;
	}

    @Override
    public void show(View viewGroup) {
        this.viewGroup = viewGroup;
        if (viewGroup.getVisibility() == View.VISIBLE) {
            isShowing =  true;
        }
    }



}
