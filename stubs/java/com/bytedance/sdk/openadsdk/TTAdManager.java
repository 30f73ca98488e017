/*
 * Stand-in for the TT (bytedance) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {}

    public String getSDKVersion() {
        return "4.3.0.6";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
