/*
 * Reads and writes string values in a single private preferences file, mq_sdk_sp. Every put stores
 * text, so getString can read back anything put stored.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences settings. KEY_BASE_URL holds the ad host ("host[:port]") that
 * AdHttpManager.getHost hands to AdConfig.initUrls.
 */
public class SpUtils {

    private static final String FILE_NAME = "mq_sdk_sp";
    public static final String KEY_BASE_URL = "base_url";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the value as its string form. */
    public static void put(Context context, String key, Object value) {
        // apply updates memory at once and disk later. A null value is stored as the text "null";
        // it does not remove the key.
        prefs(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
