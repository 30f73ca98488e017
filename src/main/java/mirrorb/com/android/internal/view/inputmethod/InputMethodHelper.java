/*
 * Static pass-throughs for system services, a view's window token, the platform SDK level and file
 * deletion by path, plus three string readers that always return null and a guard that always
 * returns -1.
 */
package mirrorb.com.android.internal.view.inputmethod;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import java.io.File;

public class InputMethodHelper {

    public static Object getSystemService(Context context, String name) {
        // The return type is Object, so callers cast it to the manager type for the name they
        // pass; an unknown name gives null.
        return context.getSystemService(name);
    }

    public static IBinder getWindowToken(View view) {
        return view.getWindowToken();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean removeFile(String path) {
        // Returns false rather than throwing when the file is absent or cannot be deleted.
        return new File(path).delete();
    }

    // The readers below would restore hidden text, which is not restored: each returns null.
    public static String lookupName(String encoded) {
        return null;
    }

    public static String resolveString(String encoded) {
        return null;
    }

    public static String decode(String encoded) {
        return null;
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return -1;
    }
}
