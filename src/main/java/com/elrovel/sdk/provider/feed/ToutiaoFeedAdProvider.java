/*
 * Loads one TT express feed ad. AdInitializer.init gives the TTAdNative for appID, and an AdSlot
 * asks for one ad for posID. The first loaded ad gets an interaction listener and is rendered, and
 * the view passed to onRenderSuccess is wrapped in an MQFeedAd and cached. Instances come only
 * from create, and expressAd is kept so destroy can release it.
 */
package com.elrovel.sdk.provider.feed;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.csj.AdInitializer;
import com.elrovel.sdk.manager.feed.MQFeedAd;
import com.elrovel.sdk.model.KuaiShuaAd;

import org.json.JSONArray;

import java.util.List;

/**
 * A TT (穿山甲) express feed ad for kuaiShuaAd's appID and posID: cached once rendered, its show
 * and click come from the TT SDK.
 */
public class ToutiaoFeedAdProvider implements FeedNativeAdProvider {
    /**
     * Null until an ad loads; destroy checks for that.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Private, so create is the only way to get an instance.
     */
    private ToutiaoFeedAdProvider() {
    }

    public static ToutiaoFeedAdProvider create() {
        return new ToutiaoFeedAdProvider();
    }

    @Override
    public void load(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adType, String orderNo,
                     JSONArray array, final FeedNativeAdCallBack callBack) {
        TTAdNative adNative = AdInitializer.init(kuaiShuaAd.appID);
        // One ad for posID with deep links allowed; no accepted image size is set here, unlike the
        // draw slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(kuaiShuaAd.posID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onAdFail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, matching the count of one.
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        // The view given to onRenderSuccess is the one cached, so the host
                        // receives the rendered view.
                        MQFeedAd feedAd = new MQFeedAd();
                        feedAd.viewAd = view;
                        callBack.onAdCached(feedAd);
                    }
                });
                // Rendering ends in onRenderSuccess above; nothing is cached until that callback
                // runs.
                expressAd.render();
            }
        });
    }

    // Express feed ads play on their own; there is nothing to start or pause.
    @Override
    public void play() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
