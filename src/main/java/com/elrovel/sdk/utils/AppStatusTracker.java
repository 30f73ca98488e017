/*
 * Lazily created singleton that stores the Application passed to init.
 */
package com.elrovel.sdk.utils;

import android.app.Application;

/**
 * Holds the application the SDK was started with.
 */
public class AppStatusTracker {

    private static volatile AppStatusTracker instance;

    private Application application;

    public static AppStatusTracker getInstance() {
        // Double-checked locking; the volatile field makes the new instance visible to other
        // threads once it is set.
        if (instance == null) {
            synchronized (AppStatusTracker.class) {
                if (instance == null) {
                    instance = new AppStatusTracker();
                }
            }
        }
        return instance;
    }

    private AppStatusTracker() {}

    /**
     * A later call replaces the stored application.
     */
    public synchronized void init(Application app) {
        application = app;
    }
}
