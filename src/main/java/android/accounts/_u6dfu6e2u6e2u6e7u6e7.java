package android.accounts;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import java.io.File;

/**
 * Display and folder lookups of a context.
 */
public class _u6dfu6e2u6e2u6e7u6e7 {

    /** Fills the point (a fresh one when null) with the display size the window manager reports. */
    public static Point ۥۣۧۡ(Context context, Point point) {
        Point size = point == null ? new Point() : point;
        context.getSystemService(WindowManager.class).getDefaultDisplay().getSize(size);
        return size;
    }

    /** The app's cache folder. */
    public static File _۟ۥۦۣۨ(Context context) {
        return context.getCacheDir();
    }
}
