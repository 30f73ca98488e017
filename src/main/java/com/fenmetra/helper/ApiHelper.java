/*
 * A single static pass-through that returns a context's Resources.
 */
package com.fenmetra.helper;

import android.content.Context;
import android.content.res.Resources;

public class ApiHelper {

    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
