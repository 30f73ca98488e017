package com.elrovel.sdk.manager.feed;

import android.view.View;
import android.view.ViewGroup;

import com.elrovel.sdk.manager.MQNativeAd;

/**
 * 信息流类
 */
public class MQFeedAd implements MQNativeAd {
    public View viewAd;
    public View viewGroup;
    public boolean isShowing = false;
    
	@Override
	public View getADView() {
		return viewAd;
	}

    /**
     * Keeps the container and sets isShowing only when it is visible. viewAd must already be set,
     * because getParent is called on it.
     */
    @Override
    public void show(View viewGroup) {
        this.viewGroup = viewGroup;
        if (viewGroup.getVisibility() == View.VISIBLE) {
            ViewGroup adContainer = (ViewGroup) viewAd.getParent();
            isShowing =  true;
        }
    }
}
