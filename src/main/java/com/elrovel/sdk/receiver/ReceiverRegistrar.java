/*
 * Registers a new NotificationReceiver on MQSDK.application for the notification action, choosing
 * the registerReceiver overload by API level.
 */
package com.elrovel.sdk.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.download2.NotificationReceiver;

/**
 * Registers the download notification's receiver on the SDK's application.
 */
public class ReceiverRegistrar {
    // NotificationReceiver's action
    private static final String ACTION_HANDLE_NOTIFICATION = "com.elrovel.action.HANDLE_NOTIFICATION";

    /**
     * Each call creates and registers another NotificationReceiver with the same filter.
     */
    public static void register() {
        IntentFilter filter = new IntentFilter(ACTION_HANDLE_NOTIFICATION);
        // From Android 13, the overload that takes an export flag is used; below that level the
        // flag does not exist, so the two-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the notification's PendingIntent is the app's own, so the receiver need not be exported
            MQSDK.application.registerReceiver(new NotificationReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MQSDK.application.registerReceiver(new NotificationReceiver(), filter);
        }
    }
}
