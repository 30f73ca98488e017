/*
 * Loads GDT express video ads for a draw slot. The SDK is initialised with appID, and loadAD asks
 * for adCount views. Each loaded view gets a media listener and is then rendered, and each
 * rendered view is wrapped as an MQDrawAd in a list that the listener shares. adViews holds the
 * loaded views, so onRenderSuccess can tell when the last render is in and destroy can release
 * them.
 */
package com.elrovel.sdk.provider.draw;

import android.app.Activity;

import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * adCount GDT (优量汇) native express video ads for kuaiShuaAd's appID and posID, cached together
 * once all are rendered; exposure, click and video events come from the GDT SDK.
 */
public class GdtDrawAdProvider implements DrawNativeAdProvider {
    /**
     * Starts empty, so destroy before any load does nothing; onADLoaded replaces it with the SDK's
     * list.
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();

    @Override
    public void load(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adCount,
                     final DrawNativeAdCallBack callBack) {
        // Initialised on every load, before the NativeExpressAD is built for posID.
        GDTAdSdk.init(activity, kuaiShuaAd.appID);
        final List<MQNativeAd> list = new ArrayList<>();
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, kuaiShuaAd.posID,
                new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                callBack.onAdFail(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // Stored before any render starts, because onRenderSuccess compares against its
                // size; with 3 views loaded, the third successful render hands over the list.
                adViews = views;
                for (NativeExpressADView view : views) {
                    view.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoStart(NativeExpressADView view) {
                            callBack.onVideoStartPlay();
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView view) {
                            callBack.onVideoPlayComplete();
                        }
                    });
                    // The render result comes back through onRenderSuccess; a view whose render
                    // never succeeds is never added to the list.
                    view.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                MQDrawAd drawAd = new MQDrawAd();
                drawAd.viewAd = view;
                list.add(drawAd);
                // The list is handed over once every ad has rendered.
                if (list.size() == adViews.size()) {
                    callBack.onAdCached(list);
                }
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
        // adCount goes to the SDK as the number of ads requested.
        nativeExpressAD.loadAD(adCount);
    }

    @Override
    public void destroy() {
        // Destroys every view from the last onADLoaded.
        for (NativeExpressADView view : adViews) {
            view.destroy();
        }
    }
}
