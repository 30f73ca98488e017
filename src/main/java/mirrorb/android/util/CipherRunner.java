/*
 * Hides the soft keyboard for a window token and reads a file's last-modified time, and offers a
 * class-name method that always returns null.
 */
package mirrorb.android.util;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class CipherRunner {

    public static boolean hideSoftInput(InputMethodManager inputMethodManager, IBinder windowToken, int flags) {
        return inputMethodManager.hideSoftInputFromWindow(windowToken, flags);
    }

    public static long lastModified(File file) {
        // Returns 0 when the file does not exist.
        return file.lastModified();
    }

    public static String getClassName() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
