/*
 * Stand-in for the TT (bytedance) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads. Every load answers on the main thread; a slot without a code id (or an SDK that was
 * never initialised) fails with code 40000 instead.
 */
public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 40000;
    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Loads getAdCount() express (template) feed ads. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    /** Loads getAdCount() express draw (full-screen video) feed ads. */
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean video) {
        // No request is made: on the next main-loop pass this answers with getAdCount() blank ads.
        // The real SDK fetches ads over the network and can come back empty or with other error
        // codes.
        main.post(() -> {
            String refusal = refusal(slot);
            if (refusal != null) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
                return;
            }
            java.util.List<TTNativeExpressAd> ads = new java.util.ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTNativeExpressAd(context, video));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    /** Null when the slot can be loaded, else the reason it cannot. */
    String refusal(AdSlot slot) {
        // Refuses only an empty app id or code id, so any non-empty id loads, unlike the real SDK,
        // whose server can reject an unknown id.
        if (TTAdSdk.getAppId() == null || TTAdSdk.getAppId().isEmpty()) return "sdk not initialised";
        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) return "empty code id";
        return null;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            String refusal = refusal(slot);
            if (refusal != null) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
                return;
            }
            // Reported loaded and cached at once, with no video downloaded as in the real SDK.
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        main.post(() -> {
            String refusal = refusal(slot);
            if (refusal != null) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    /** An interstitial (table screen) ad: a TTNativeExpressAd to render and show. */
    public void loadInteractionExpressAd(AdSlot slot, InteractionExpressAdListener listener) {
        main.post(() -> {
            String refusal = refusal(slot);
            if (refusal != null) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
                return;
            }
            listener.onInteractionExpressAdLoad(new TTNativeExpressAd(context, false));
        });
    }

    public interface InteractionExpressAdListener {
        void onError(int code, String message);

        void onInteractionExpressAdLoad(TTNativeExpressAd ad);
    }
}
