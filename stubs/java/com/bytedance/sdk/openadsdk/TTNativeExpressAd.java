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
 * A loaded express (template) ad whose view is a plain View: render() reports it rendered on the
 * main thread; once its view is attached to a window it is shown, and a draw (video) ad then plays
 * its video through; a click on the view is the ad's click.
 */
public class TTNativeExpressAd {
    private final View view;
    private final boolean video;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private boolean shown;

    TTNativeExpressAd(Context context, boolean video) {
        this.video = video;
        // An empty View with none of the ad content the real express view shows.
        view = new View(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 1);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                if (listener != null) listener.onAdShow(v, 1);
                if (TTNativeExpressAd.this.video && videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                    // Completion comes on the next main-loop pass, where the real ad waits for
                    // playback to end.
                    main.post(() -> {
                        if (videoListener != null) videoListener.onVideoAdComplete();
                    });
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    public void render() {
        main.post(() -> {
            // Always reports success; the real SDK can also report a failed render.
            if (listener != null) listener.onRenderSuccess(view);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
        videoListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view);
    }

    public interface ExpressVideoAdListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();
    }
}
