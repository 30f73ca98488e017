/*
 * Static pass-throughs for display density, a view's context, a display's width and debug logging,
 * plus a guard that always returns 1.
 */
package mirrorb.android.net;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

public class DigestHelper {

    public static float getDensity(DisplayMetrics metrics) {
        return metrics.density;
    }

    public static Context getContext(View view) {
        return view.getContext();
    }

    public static int getWidth(Display display) {
        return display.getWidth();
    }

    public static int log(String tag, String message) {
        // Returns the number of bytes that Log.d wrote.
        return Log.d(tag, message);
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int flag() {
        return 1;
    }
}
