/*
 * Static pass-throughs that read a display's height and metrics and the density dpi of those
 * metrics, plus a guard that always returns 1.
 */
package mirrorb.android.content.pm;

import android.util.DisplayMetrics;
import android.view.Display;

public class MirrorUtils {

    public static int getDensityDpi(DisplayMetrics metrics) {
        return metrics.densityDpi;
    }

    public static int getHeight(Display display) {
        return display.getHeight();
    }

    public static void getMetrics(Display display, DisplayMetrics metrics) {
        // Fills the caller's metrics object in place instead of returning a new one.
        display.getMetrics(metrics);
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return 1;
    }
}
