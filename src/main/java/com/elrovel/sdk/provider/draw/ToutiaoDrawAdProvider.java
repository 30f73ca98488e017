/*
 * Loads TT express draw feed ads. AdInitializer.init gives the TTAdNative for appID, and an AdSlot
 * asks for adCount ads for posID. Each returned ad is wrapped as an MQDrawAd, wired to the
 * callback and rendered. A counter shared by all the listeners hands over the list once the
 * successful renders equal its size.
 */
package com.elrovel.sdk.provider.draw;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.csj.AdInitializer;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;

import java.util.ArrayList;
import java.util.List;

/**
 * adCount TT (穿山甲) express draw ads for kuaiShuaAd's appID and posID, cached together once all
 * are rendered; show, click and video events come from the TT SDK.
 */
public class ToutiaoDrawAdProvider implements DrawNativeAdProvider {
    /**
     * Starts empty, so destroy before any load does nothing; the load callback replaces it with
     * the SDK's list.
     */
    private List<TTNativeExpressAd> expressAds = new ArrayList<>();

    @Override
    public void load(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adCount,
                     final DrawNativeAdCallBack callBack) {
        TTAdNative adNative = AdInitializer.init(kuaiShuaAd.appID);
        // Asks for adCount ads for posID at an accepted size of 1080 by 1920, with deep links
        // allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(kuaiShuaAd.posID)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onAdFail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Kept so that destroy can release every loaded ad.
                expressAds = ads;
                final List<MQNativeAd> list = new ArrayList<>();
                // A one-element array, so the anonymous listeners can all increment one shared
                // count; Java lets them capture only effectively final locals.
                final int[] rendered = {0};
                for (TTNativeExpressAd ad : ads) {
                    final MQDrawAd drawAd = new MQDrawAd();
                    // The MQDrawAd holds the ad's express view, which is taken before the ad is
                    // rendered.
                    drawAd.viewAd = ad.getExpressAdView();
                    list.add(drawAd);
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
                            // The list is handed over once every ad has rendered.
                            if (++rendered[0] == list.size()) {
                                callBack.onAdCached(list);
                            }
                        }
                    });
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay() {
                            callBack.onVideoStartPlay();
                        }

                        @Override
                        public void onVideoAdComplete() {
                            callBack.onVideoPlayComplete();
                        }
                    });
                    // Each result arrives in that ad's onRenderSuccess, which bumps the shared
                    // counter; with 3 ads, the third success hands over the list.
                    ad.render();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Destroys every ad from the last load.
        for (TTNativeExpressAd ad : expressAds) {
            ad.destroy();
        }
    }
}
