/*
 * Stores the given app id in the static AdConfig.taoBaoAppId field, replacing any earlier value.
 */
package com.elrovel.sdk.utils;

import android.app.Application;

import com.elrovel.sdk.AdConfig;

/**
 * Keeps the Taobao app id that the app config names.
 */
public class TaobaoInitializer {

    public static void init(Application application, String appId) {
        AdConfig.taoBaoAppId = appId;
    }
}
