/*
 * Supplies the table-screen loader for third-party platforms. getLoader always returns a fresh
 * PlatformTableScreenLoader, whose loadAd uses GDT when platform is "gdt" and TT for any other
 * value, null included. Each platform path ends in the base class's onAdLoaded with the platform's
 * view, and the platform's own show and click events go straight to the callback. destroy releases
 * the platform ad objects after the base class dismisses the window.
 */
package com.elrovel.sdk.platform.tablescreen;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elrovel.sdk.callback.TableScreenAdCallBack;
import com.elrovel.sdk.csj.AdInitializer;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Gives the loader for platform table-screen ads ("tt" and "gdt").
 */
public class TableScreenLoaderFactory {

    /**
     * A new instance per call, so each load has its own activity, callback and ad references.
     */
    public static TableScreenAdLoader getLoader() {
        return new PlatformTableScreenLoader();
    }

    /**
     * Loads the interstitial of the KuaiShuaAd's platform with its appID/posID; that platform
     * reports the show and the click.
     */
    static class PlatformTableScreenLoader extends TableScreenAdLoader {

        private TTNativeExpressAd ttAd;

        private UnifiedInterstitialAD gdtAd;

        @Override
        public void loadAd(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd,
                           TableScreenAdCallBack callBack) {
            this.activity = activity;
            this.callBack = callBack;
            // Putting the constant first handles a null platform, which falls through to TT.
            if ("gdt".equals(kuaiShuaAd.platform)) {
                loadGdt(kuaiShuaAd);
            } else {
                loadTt(kuaiShuaAd);
            }
        }

        /**
         * 头条插屏
         */
        private void loadTt(KuaiShuaAd kuaiShuaAd) {
            TTAdNative adNative = AdInitializer.init(kuaiShuaAd.appID);
            // Requests one ad for the slot's posID.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(kuaiShuaAd.posID)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.InteractionExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    callBack.onAdFail(code, message);
                }

                @Override
                public void onInteractionExpressAdLoad(TTNativeExpressAd ad) {
                    // Kept so destroy can release it.
                    ttAd = ad;
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            callBack.onAdClick();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            callBack.onAdShow();
                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            // Only a successful render passes the view to onAdLoaded, so
                            // onAdCached waits for rendering.
                            onAdLoaded(view);
                        }
                    });
                    // Called after the listener is set, so the render result reaches that
                    // listener.
                    ad.render();
                }
            });
        }

        /**
         * 广点通插屏
         */
        private void loadGdt(KuaiShuaAd kuaiShuaAd) {
            // The GDT SDK is initialised with this slot's appID on every load.
            GDTAdSdk.init(activity, kuaiShuaAd.appID);
            // The listener reads gdtAd, which is assigned before loadAD starts the request, so
            // onADReceive finds it set.
            gdtAd = new UnifiedInterstitialAD(activity, kuaiShuaAd.posID, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // getAdView supplies the view that the base class frames and shows.
                    onAdLoaded(gdtAd.getAdView());
                }

                @Override
                public void onADExposure() {
                    callBack.onAdShow();
                }

                @Override
                public void onADClicked() {
                    callBack.onAdClick();
                }

                @Override
                public void onNoAD(AdError error) {
                    callBack.onAdFail(error.getErrorCode(), error.getErrorMsg());
                }
            });
            gdtAd.loadAD();
        }

        @Override
        public void destroy() {
            // The base class runs first, so the window is dismissed before the platform ads are
            // destroyed.
            super.destroy();
            if (ttAd != null) ttAd.destroy();
            if (gdtAd != null) gdtAd.destroy();
        }
    }
}
