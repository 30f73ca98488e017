/*
 * Maps the GDT SplashAD listener onto SplashAdCallBack. Load becomes onAdCached, present becomes
 * onAdShow, click becomes onAdClick, dismissal becomes onAdComplete plus onAdClose, and no-ad
 * becomes onAdFail with GDT's code and message. fetchAndShowIn lets the GDT SDK draw into the
 * given view itself.
 */
package com.elrovel.sdk.platform.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elrovel.sdk.callback.SplashAdCallBack;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import org.json.JSONArray;

/**
 * GDT (广点通) splash (platID 2): starts the GDT SDK for appId and fetches the posId splash ad into
 * the splash view.
 */
public class GdtAdPlatform implements SplashAdLoader {

    @Override
    public void loadAd(Activity activity, ViewGroup view, String appId, String posId, int platID,
                       String orderNo, JSONArray ads, int isAllDxClickRate, final SplashAdCallBack callBack) {
        // Initialised with appId on every load, before the SplashAD is created.
        GDTAdSdk.init(activity, appId);
        SplashAD splashAD = new SplashAD(activity, posId, new SplashADListener() {
            @Override
            public void onADLoaded() {
                callBack.onAdCached();
            }

            @Override
            public void onADPresent() {
                callBack.onAdShow();
            }

            @Override
            public void onADClicked() {
                callBack.onAdClick();
            }

            @Override
            public void onADDismissed() {
                // Every dismissal is reported as complete then close; this loader never calls
                // onAdSkipped.
                callBack.onAdComplete();
                callBack.onAdClose();
            }

            @Override
            public void onNoAD(AdError error) {
                callBack.onAdFail(error.getErrorCode(), error.getErrorMsg());
            }
        });
        splashAD.fetchAndShowIn(view);
    }
}
