/*
 * Stores the id in AdConfig.csjAppId and then starts the TT SDK with it, doing both on every call.
 */
package com.elrovel.sdk.csj;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovel.sdk.AdConfig;

/**
 * Starts the TT (CSJ) ad SDK with the app id that the app config names, and keeps the id.
 */
public class CsjAppInitializer {

    public static void init(Application application, String appId) {
        AdConfig.csjAppId = appId;
        TTAdSdk.init(application, appId);
    }
}
