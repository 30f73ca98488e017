/*
 * Shared contract for the draw ad providers: load asks for adCount ads and reports them through
 * the callback, and destroy releases what the last load kept.
 */
package com.elrovel.sdk.provider.draw;

import android.app.Activity;

import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.model.KuaiShuaAd;

/**
 * Loads adCount draw (full-screen video) ads of a platform for TDDrawNativeLoader and passes their
 * events to the callback.
 */
public interface DrawNativeAdProvider {

    /**
     * @param kuaiShuaAd the platform's appID and posID (TT, GDT), or its own ads (jw)
     */
    void load(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adCount, DrawNativeAdCallBack callBack);

    /**
     * Releases the views or SDK ads that the last load kept, stopping or destroying each one.
     */
    void destroy();
}
