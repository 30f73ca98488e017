/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native express (template) ads: loadAD(count) answers on the main thread with count ad
 * views (an empty position id or an SDK that was never initialised fails with 5004).
 */
public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        // No request is made: count blank views come back on the next main-loop pass, where the
        // real SDK fetches ads and may return fewer.
        main.post(() -> {
            if (GDTAdSdk.getAppId() == null || GDTAdSdk.getAppId().isEmpty() || posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for this position"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) views.add(new NativeExpressADView(context, listener));
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);
    }
}
