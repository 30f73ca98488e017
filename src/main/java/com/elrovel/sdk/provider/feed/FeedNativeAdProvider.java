/*
 * Contract for feed ad providers: load fetches one ad and reports it through the callback, play
 * and stop control a video ad, and destroy releases it.
 */
package com.elrovel.sdk.provider.feed;

import android.app.Activity;

import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;

import org.json.JSONArray;

/**
 * Loads one feed ad of a platform for MQFeedNativeLoader and passes its events to the callback.
 */
public interface FeedNativeAdProvider {

    /**
     * @param kuaiShuaAd the platform's appID and posID (TT, GDT)
     * @param adType MQFeedNativeLoader.ADHIGH, ADLOW or ADCUT
     * @param array the server's own ads (platID 0 or above 10), else null
     */
    void load(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adType, String orderNo,
              JSONArray array, FeedNativeAdCallBack callBack);

    /** Starts (or resumes) a video ad. */
    void play();

    /** Pauses a video ad. */
    void stop();

    /**
     * Releases the ad or video view kept from the last load.
     */
    void destroy();
}
