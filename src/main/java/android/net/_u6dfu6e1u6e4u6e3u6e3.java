package android.net;

import android.app.Activity;
import android.graphics.Point;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import java.io.File;

public class _u6dfu6e1u6e4u6e3u6e3 {

    /** The x of the point. */
    public static int _ۢ۟۠ۢ(Point point) {
        return point.x;
    }

    /** Width of the activity's display. */
    public static int _ۤۥۨ۟(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static boolean _۟ۢۡ(File file) {
        return file.exists();
    }

    /** Hands the error to the callback's onError. */
    public static void _۟ۡۡۧۤ(AbstractErrorCallback callback, Throwable error) {
        callback.onError(error);
    }
}
