/*
 * Reads a dimension resource as whole pixels, and reads the height of an activity's default
 * display.
 */
package mirrorb.android.net.wifi;

import android.app.Activity;
import android.content.res.Resources;

public class WifiReflect {

    /** The pixel size of the dimension resource. */
    public static int getDimensionPixelSize(Resources resources, int id) {
        // The scaled size is rounded, and any nonzero size becomes at least 1 pixel.
        return resources.getDimensionPixelSize(id);
    }

    /** Height of the activity's display. */
    public static int getDisplayHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }
}
