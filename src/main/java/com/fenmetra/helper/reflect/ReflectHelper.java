/*
 * Static pass-throughs for display metrics, stream reads and callback binding, plus a blank-text
 * test and two guard methods that always return -1.
 */
package com.fenmetra.helper.reflect;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;
import com.fenmetra.feature.crypto.callback.Task;

import java.io.IOException;
import java.io.InputStream;

public class ReflectHelper {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        // trim strips leading and trailing characters up to the space, so " \t " trims to "" and
        // counts as blank.
        return text == null || text.trim().isEmpty();
    }

    public static DisplayMetrics getDisplayMetrics(Resources resources) {
        return resources.getDisplayMetrics();
    }

    public static float getScaledDensity(DisplayMetrics metrics) {
        return metrics.scaledDensity;
    }

    public static int read(InputStream in, byte[] buffer) throws IOException {
        // Returns the number of bytes actually read, which may be less than buffer.length, or -1
        // once the stream is exhausted.
        return in.read(buffer);
    }

    /** Attaches the callback to the task and returns the task. */
    public static Task bindCallback(Task task, AbstractErrorCallback callback) {
        return task.subscribe(callback);
    }

    // Opaque guards: fixed values of the sign their callers accept.
    public static int getGuardValue() {
        return -1;
    }

    public static int guardValue() {
        return -1;
    }
}
