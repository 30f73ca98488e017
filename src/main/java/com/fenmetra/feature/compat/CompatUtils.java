/*
 * Wrappers for the DisplayMetrics width and for throwable text, plus guardValue, which always
 * returns 1.
 */
package com.fenmetra.feature.compat;

import android.util.DisplayMetrics;

public class CompatUtils {

    public static int getWidthPixels(DisplayMetrics metrics) {
        return metrics.widthPixels;
    }

    /** The text followed by the throwable. */
    public static String describe(String text, Throwable throwable) {
        // The throwable contributes its toString, so "load: " with an IOException whose message is
        // "x" gives "load: java.io.IOException: x".
        return text + throwable;
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return 1;
    }
}
