/*
 * A shared TT splash loader. getInstance returns one lazily created object, and loadAd keeps no
 * fields, so each call's view and callback live only in its listeners. AdInitializer supplies the
 * TTAdNative and starts the TT SDK again when appId changes. The loaded ad's splash view replaces
 * the container's contents, and its interaction events map onto SplashAdCallBack.
 */
package com.elrovel.sdk.platform.splash;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.csj.AdInitializer;

import org.json.JSONArray;

/**
 * TT (穿山甲) splash (platID 1): loads the TT splash ad for appId/posId and shows its view in the
 * splash view. One instance serves every load; each load keeps its own state.
 */
public class PlatformSplashLoader implements SplashAdLoader {

    private static PlatformSplashLoader instance;

    private PlatformSplashLoader() {
    }

    /**
     * synchronized makes the lazy creation produce a single instance across threads.
     */
    public static synchronized PlatformSplashLoader getInstance() {
        if (instance == null) {
            instance = new PlatformSplashLoader();
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, final ViewGroup view, String appId, String posId, int platID,
                       String orderNo, JSONArray ads, int isAllDxClickRate, final SplashAdCallBack callBack) {
        TTAdNative adNative = AdInitializer.init(appId);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The accepted image size is the full screen in pixels, for example 1080x2340, so the
        // splash can fill the display.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onAdFail(code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Cached is reported before the listener is attached and the view is added;
                // onAdShow arrives later from TT.
                callBack.onAdCached();
                ad.setSplashInteractionListener(new TTSplashAd.SplashInteractionListener() {
                    @Override
                    public void onAdShow(View v) {
                        callBack.onAdShow();
                    }

                    @Override
                    public void onAdClicked(View v) {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Time-over maps to complete followed by close.
                        callBack.onAdComplete();
                        callBack.onAdClose();
                    }
                });
                // Clears the container first so only the TT splash view occupies it.
                view.removeAllViews();
                view.addView(ad.getSplashView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
