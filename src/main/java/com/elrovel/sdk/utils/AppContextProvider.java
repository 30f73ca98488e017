/*
 * Static holder for the application context.
 */
package com.elrovel.sdk.utils;

import android.content.Context;

/**
 * Holds the application context that SdkInitializer.init hands over, for code without a context.
 */
public class AppContextProvider {

    private static Context context;

    public static void setContext(Context ctx) {
        // Stores the application context rather than the given one, so a passed-in activity is not
        // kept; null clears the stored value.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
