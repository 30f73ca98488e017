/*
 * Static pass-throughs for a display's real size, an activity's window manager and a directory
 * test, plus a text method that always returns null and a guard that always returns 1.
 */
package mirrorb.android.hardware.location;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class CipherFactory {

    public static void getRealSize(Display display, Point point) {
        // Writes the full size of the display, including system decoration areas, into the given
        // point.
        display.getRealSize(point);
    }

    public static WindowManager getWindowManager(Activity activity) {
        return activity.getWindowManager();
    }

    public static boolean isDirectory(File file) {
        return file.isDirectory();
    }

    public static String downloadText() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return 1;
    }
}
