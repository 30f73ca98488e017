/*
 * Stand-in for the TT (bytedance) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A loaded splash ad whose view is a plain View: once the view is attached to a window the ad is
 * shown, and SHOW_MILLIS later its time is over; a click on the view is the ad's click.
 */
public class TTSplashAd {
    static final long SHOW_MILLIS = 5000;
    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashInteractionListener listener;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context) {
        // An empty View; the real splash view shows the ad creative.
        view = new View(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v);
                main.postDelayed(timeOver, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    public interface SplashInteractionListener {
        void onAdShow(View view);

        void onAdClicked(View view);

        void onAdTimeOver();
    }
}
