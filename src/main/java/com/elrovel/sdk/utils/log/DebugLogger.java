/*
 * Ties LogUtils' debug switch to this library's BuildConfig.DEBUG. It builds the device model by
 * joining Build.MANUFACTURER and Build.MODEL with one space. Call init early, since debug output
 * stays on until it runs.
 */
package com.elrovel.sdk.utils.log;

import android.content.Context;
import android.os.Build;

import com.elrovel.sdk.BuildConfig;
import com.elrovel.sdk.utils.LogUtils;

/**
 * Sets up the SDK's logging and names the device model for the request fields.
 */
public class DebugLogger {

    /**
     * Debug-level logs print only in debug builds.
     */
    public static void init() {
        LogUtils.debugEnabled = BuildConfig.DEBUG;
    }

    /**
     * The device's manufacturer and model, e.g. "Google Pixel 8".
     */
    public static String getDeviceModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
