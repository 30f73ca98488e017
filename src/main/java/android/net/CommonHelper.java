/*
 * Static one-line wrappers over Point, Activity display, File and AbstractErrorCallback calls.
 * Each passes its argument straight through without checks, so a null argument throws a
 * NullPointerException.
 */
package android.net;

import android.app.Activity;
import android.graphics.Point;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import java.io.File;

public class CommonHelper {

    /** The x of the point. */
    public static int getX(Point point) {
        return point.x;
    }

    /** Width of the activity's display. */
    public static int getDisplayWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * True when a file or folder exists at that path at the moment of the call.
     */
    public static boolean exists(File file) {
        return file.exists();
    }

    /** Hands the error to the callback's onError. */
    public static void deliverError(AbstractErrorCallback callback, Throwable error) {
        callback.onError(error);
    }
}
