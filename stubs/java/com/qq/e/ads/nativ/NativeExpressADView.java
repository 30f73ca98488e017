/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * One loaded express ad, itself a plain View: render() reports it rendered on the main thread;
 * attached to a window it is exposed and, with a media listener set, plays its video through; a
 * click on it is the ad's click.
 */
public class NativeExpressADView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean exposed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeExpressADView.this.listener != null) NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        main.post(() -> {
            // Always succeeds; the real view can also fail to render.
            if (listener != null) listener.onRenderSuccess(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (exposed || listener == null) return;
        exposed = true;
        listener.onADExposure(this);
        if (mediaListener != null) {
            mediaListener.onVideoStart(this);
            // Completes on the next main-loop pass rather than after real playback.
            main.post(() -> {
                if (mediaListener != null) mediaListener.onVideoComplete(this);
            });
        }
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }
}
