/*
 * Starts the system installer for a downloaded APK file.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class ApkInstaller {

    /**
     * Opens the installer for file (a null file, a failed download, does nothing); from Android 7
     * the file goes through the SDK's FileProvider (authority: package name + ".fileprovider").
     */
    public static void install(Context context, File file) {
        if (file == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a context that is not an activity, such as the application, start the
            // installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7, a file URI handed to another app throws, so a content URI is
                // made and read access is granted.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before Android 7, the plain file URI is used.
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure here, such as a missing FileProvider setup or no installer, is only
            // logged; the caller sees nothing.
            LogUtils.logException(e);
        }
    }
}
