/*
 * Static helpers around Point: getY reads the y field, and getHeightMethodName always returns
 * null.
 */
package com.fenmetra.core.hook.util;

import android.graphics.Point;

public class PointCompat {

    /** The y of the point. */
    public static int getY(Point point) {
        return point.y;
    }

    public static String getHeightMethodName() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
