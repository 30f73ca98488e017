/*
 * Static pass-throughs for number parsing, showing the soft keyboard and delayed posting. Two more
 * helpers push an untyped value into a raw callback's onSuccess or onResult, which is why they
 * suppress unchecked warnings.
 */
package mirrorb;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

public class Logger {

    public static int parseInt(String text) {
        // Throws NumberFormatException for null, empty or non-decimal text; "12" gives 12, but
        // "1.5" fails.
        return Integer.parseInt(text);
    }

    /** Asks the input method to show for the view with the given flags. */
    public static boolean showSoftInput(InputMethodManager inputMethodManager, View view, int flags) {
        return inputMethodManager.showSoftInput(view, flags);
    }

    public static boolean postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        // Returns false when the runnable could not be placed on the handler's queue.
        return handler.postDelayed(runnable, delayMillis);
    }

    /** Hands the value to the callback's onSuccess. */
    @SuppressWarnings("unchecked")
    public static void deliver(AbstractErrorCallback callback, Object value) {
        callback.onSuccess(value);
    }

    /** Hands the value to the callback's onResult. */
    @SuppressWarnings("unchecked")
    public static void deliverResult(AbstractErrorCallback callback, Object value) {
        callback.onResult(value);
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int flag() {
        // Always 1.
        return 1;
    }
}
