/*
 * Fills a point with a display's real size, and offers two guard methods that always return 1.
 */
package mirrorb.android.service.persistentdata;

import android.graphics.Point;
import android.view.Display;

public class PersistentDataBridge {

    /** Fills the point with the display's real size. */
    public static void readSize(Display display, Point point) {
        // The point is filled in place, so any earlier x and y values are overwritten.
        display.getRealSize(point);
    }

    // Opaque guards: fixed values of the sign their callers accept.
    public static int getInstanceFlag() {
        return 1;
    }

    public static int guardValue() {
        return 1;
    }
}
