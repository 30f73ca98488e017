/*
 * A lazily created singleton that resolves the server host. getHost uses the caller's context
 * first, then the application context kept by init. It returns the stored preference value, or
 * DEFAULT_HOST when that value is absent or empty.
 */
package com.elrovel.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.elrovel.sdk.utils.SpUtils;

/**
 * Knows which host the SDK talks to: the host stored under SpUtils.KEY_BASE_URL, else DEFAULT_HOST.
 */
public class AdHttpManager {

    /** Used until a host is stored under SpUtils.KEY_BASE_URL. */
    private static final String DEFAULT_HOST = "api.elrovel.example";

    /**
     * This is volatile so the double-checked getInstance below cannot publish a half-built
     * instance to another thread.
     */
    private static volatile AdHttpManager instance;

    private Context context;

    public static AdHttpManager getInstance() {
        if (instance == null) {
            synchronized (AdHttpManager.class) {
                if (instance == null) {
                    instance = new AdHttpManager();
                }
            }
        }
        return instance;
    }

    private AdHttpManager() {}

    public void init(Context context, String appId) {
        // Keeps the application context so later getHost(null) calls can still read preferences
        // without holding an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The stored host, read through the given context or, when it is null, the one given to init;
     * DEFAULT_HOST when neither is known or nothing is stored.
     */
    public String getHost(Context context) {
        Context ctx = context != null ? context : this.context;
        if (ctx == null) {
            return DEFAULT_HOST;
        }
        String host = SpUtils.getString(ctx, SpUtils.KEY_BASE_URL, null);
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }
}
