/*
 * Two static lookups on a Context, the default display's size and the app's cache folder, with no
 * state kept between calls.
 */
package android.accounts;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import java.io.File;

/**
 * Display and folder lookups of a context.
 */
public class ContextLookup {

    /** Fills the point (a fresh one when null) with the display size the window manager reports. */
    public static Point getDisplaySize(Context context, Point point) {
        // When the caller passes a point, that same object is filled and returned, so no new one
        // is allocated.
        Point size = point == null ? new Point() : point;
        context.getSystemService(WindowManager.class).getDefaultDisplay().getSize(size);
        return size;
    }

    /** The app's cache folder. */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
