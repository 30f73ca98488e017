/*
 * Writes SDK log lines through android.util.Log. The info-level forms always print, the
 * debug-level forms check debugEnabled first, and the Throwable forms log at error level with the
 * stack trace. Every message passes through String.valueOf, so a null message prints as "null".
 */
package com.elrovel.sdk.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log used across the SDK; every message goes out under TAG unless
 * a tag is given.
 */
public class LogUtils {

    public static final String TAG = "MoQiSDK";

    /** Whether the debug forms print; DebugLogger.init sets it from the build type. */
    public static boolean debugEnabled = true;

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        // Until DebugLogger.init runs, debugEnabled keeps its initial value true, so debug lines
        // print even in a release build.
        if (!debugEnabled) return;
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        if (!debugEnabled) return;
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (!debugEnabled) return;
        Log.d(tag, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
