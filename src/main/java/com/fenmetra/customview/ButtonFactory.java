/*
 * Static wrappers over AlertDialog buttons, InputStream.available and the wall clock, plus two
 * methods that always return -1.
 */
package com.fenmetra.customview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

public class ButtonFactory {

    public static Button getButton(AlertDialog dialog, int whichButton) {
        return dialog.getButton(whichButton);
    }

    public static void setButton(AlertDialog dialog, int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(whichButton, text, listener);
    }

    public static int available(InputStream in) throws IOException {
        // available is only an estimate of the bytes readable without blocking; a result of 0 does
        // not mean end of stream.
        return in.available();
    }

    public static long now() {
        // This is wall-clock time, which jumps when the device clock is changed.
        return System.currentTimeMillis();
    }

    // Opaque guards: fixed values of the sign their callers accept.
    public static int guardValue() {
        return -1;
    }

    public static int flag() {
        return -1;
    }
}
