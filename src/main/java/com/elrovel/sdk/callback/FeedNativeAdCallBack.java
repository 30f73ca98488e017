/*
 * Feed native ad callback that delivers one cached ad and reports video start and completion.
 */
package com.elrovel.sdk.callback;

import com.elrovel.sdk.manager.MQNativeAd;

public interface FeedNativeAdCallBack extends AdCallBack {
    void onAdCached(MQNativeAd mQNativeAd);

    void onVideoPlayComplete();

    void onVideoStartPlay();
}
