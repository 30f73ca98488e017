/*
 * Hands a URL to whatever activity handles ACTION_VIEW for it, in a new task so that any context
 * may call it. Failures, such as there being no handler app, are only logged.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens URLs outside the app.
 */
public class BrowserUtils {

    /**
     * Opens url in the system browser.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
