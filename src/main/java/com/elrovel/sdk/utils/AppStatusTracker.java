package com.elrovel.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activity lifecycle to know which activity is in the foreground.
 */
public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {

    private static volatile AppStatusTracker instance;

    private Application application;
    private WeakReference<Activity> currentActivity;

    public static AppStatusTracker getInstance() {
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
     * Registers the callbacks once; later calls do nothing.
     */
    public synchronized void init(Application app) {
        if (application != null) return;
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** The resumed activity, or null when none is in the foreground. */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
