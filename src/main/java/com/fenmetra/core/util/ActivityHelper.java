/*
 * Static wrappers over AlertDialog, View, File and URL, plus flag, which always returns -1.
 */
package com.fenmetra.core.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ActivityHelper {

    public static Button getButton(AlertDialog dialog, int whichButton) {
        // The dialog's buttons exist only once the dialog has been created, so this returns null
        // if it is called before show.
        return dialog.getButton(whichButton);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    public static URLConnection openConnection(URL url) throws IOException {
        // openConnection only builds the connection object; no network traffic happens until the
        // connection is used.
        return url.openConnection();
    }

    public static String nameOf(File file) {
        return file.getName();
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int flag() {
        return -1;
    }
}
