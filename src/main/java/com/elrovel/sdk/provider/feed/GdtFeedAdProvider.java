/*
 * Loads one GDT express feed ad. The SDK is initialised with appID, loadAD(1) requests a single
 * view, and the first loaded view is rendered. A successful render is wrapped in an MQFeedAd and
 * cached. adView keeps the view so destroy can release it.
 */
package com.elrovel.sdk.provider.feed;

import android.app.Activity;

import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.manager.feed.MQFeedAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import org.json.JSONArray;

import java.util.List;

/**
 * A GDT (优量汇) native express feed ad for kuaiShuaAd's appID and posID: cached once rendered,
 * its exposure and click come from the GDT SDK.
 */
public class GdtFeedAdProvider implements FeedNativeAdProvider {
    /**
     * Null until onADLoaded runs; destroy checks for that.
     */
    private NativeExpressADView adView;

    @Override
    public void load(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adType, String orderNo,
                     JSONArray array, final FeedNativeAdCallBack callBack) {
        GDTAdSdk.init(activity, kuaiShuaAd.appID);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, kuaiShuaAd.posID,
                new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                callBack.onAdFail(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // Only the first view is used, matching the single ad requested.
                adView = views.get(0);
                adView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // Only a successful render reaches onAdCached, so a view that fails to render is
                // never cached.
                MQFeedAd feedAd = new MQFeedAd();
                feedAd.viewAd = view;
                callBack.onAdCached(feedAd);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                callBack.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                callBack.onAdClick();
            }
        });
        // Exactly one ad is requested for a feed slot.
        nativeExpressAD.loadAD(1);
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
        if (adView != null) {
            adView.destroy();
        }
    }
}
