/*
 * Draw-style native ad callback that delivers cached ads as a list and reports video start and
 * completion.
 */
package com.elrovel.sdk.callback;

import com.elrovel.sdk.manager.MQNativeAd;

import java.util.List;

public interface DrawNativeAdCallBack extends AdCallBack {
    void onAdCached(List<MQNativeAd> list);

    void onVideoPlayComplete();

    void onVideoStartPlay();
}
