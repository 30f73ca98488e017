/*
 * Debug-logs a tag and a message, and offers a text method that always returns null.
 */
package mirrorb.android.nfc;

import android.util.Log;

public class IntegerUtils {

    public static String encodedText() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    /** Debug log; a missing message is logged as "null". */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
