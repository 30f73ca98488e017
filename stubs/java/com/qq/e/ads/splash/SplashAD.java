/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * A splash ad: fetchAndShowIn answers on the main thread (an empty position id or an SDK that was
 * never initialised fails with 5004), else puts a plain View in the container, presents it and
 * dismisses it SHOW_MILLIS later; a click on the view is the ad's click.
 */
public class SplashAD {
    static final long SHOW_MILLIS = 5000;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // No request is made: the ad counts as loaded on the next main-loop pass, where the real
        // SDK fetches it first.
        main.post(() -> {
            if (GDTAdSdk.getAppId() == null || GDTAdSdk.getAppId().isEmpty() || posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for this position"));
                return;
            }
            listener.onADLoaded();
            // An empty View takes the place of the real splash creative.
            View view = new View(container.getContext());
            view.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            main.postDelayed(listener::onADDismissed, SHOW_MILLIS);
        });
    }
}
