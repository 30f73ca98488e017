/*
 * Returns the context's private files directory through Context.getFilesDir.
 */
package com.fenmetra.feature;

import android.content.Context;

import java.io.File;

public class AppExitHelper {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
