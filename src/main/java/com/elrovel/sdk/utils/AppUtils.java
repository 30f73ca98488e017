/*
 * Answers package-manager questions. isInstalled and openApp look up another package by name,
 * while getPackageName, getAppName and getAppVersion describe the calling app through the
 * context's own package name. The two self-lookups that can fail log the exception and return ""
 * instead of throwing, so callers can put the result straight into a request field.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Other installed apps, and the host app's package name, label and version name ("" when the
 * package manager cannot tell).
 */
public class AppUtils {

    /**
     * Whether the package is installed.
     */
    public static boolean isInstalled(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for a package that is absent, so the catch
        // is the normal "not installed" path.
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity, if it has one.
     */
    public static void openApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-activity context
            // such as the application context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }
}
