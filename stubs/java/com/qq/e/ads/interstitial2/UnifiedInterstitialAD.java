/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.interstitial2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * An interstitial ad: loadAD answers on the main thread (an empty position id or an SDK that was
 * never initialised fails with 5004). Its view is a plain View: attached to a window it is exposed,
 * and a click on it is the ad's click.
 */
public class UnifiedInterstitialAD {
    private final Context context;
    private final String posId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialADListener listener;
    private View view;

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // No request is made: the ad counts as received on the next main-loop pass, where the real
        // SDK fetches it over the network.
        main.post(() -> {
            if (listener == null) return;
            if (GDTAdSdk.getAppId() == null || GDTAdSdk.getAppId().isEmpty() || posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for this position"));
                return;
            }
            listener.onADReceive();
        });
    }

    /** The loaded ad's view; call on the main thread. */
    public View getAdView() {
        if (view == null) {
            // An empty View with none of the real ad's content.
            view = new View(context);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onADClicked();
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onADExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {}
            });
        }
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
