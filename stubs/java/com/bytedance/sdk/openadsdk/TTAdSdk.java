/*
 * Stand-in for the TT (bytedance) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile String appId;

    private TTAdSdk() {}

    /** Initialises the SDK for appId. */
    public static void init(Context ctx, String id) {
        // Only stores the id; the real init also configures and starts the SDK.
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
