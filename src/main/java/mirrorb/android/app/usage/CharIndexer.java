/*
 * Sets an AlertDialog button from its which-button constant, text and click listener, and offers a
 * guard method that always returns -1.
 */
package mirrorb.android.app.usage;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class CharIndexer {

    public static void setButton(AlertDialog dialog, int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(whichButton, text, listener);
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int flag() {
        return -1;
    }
}
