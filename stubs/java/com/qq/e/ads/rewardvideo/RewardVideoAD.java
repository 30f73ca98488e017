/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * A reward video: loadAD answers on the main thread (an empty position id or an SDK that was never
 * initialised fails with 5004); showAD plays it through (show, expose, complete, reward) and closes.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // Loaded and cached without any network fetch, unlike the real SDK.
        main.post(() -> {
            if (GDTAdSdk.getAppId() == null || GDTAdSdk.getAppId().isEmpty() || posId == null || posId.isEmpty()) {
                listener.onError(new AdError(5004, "no ad for this position"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        // Plays nothing: show through close all fire at once on the caller's thread, unlike the
        // real video player.
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(new HashMap<>());
        listener.onADClose();
    }
}
