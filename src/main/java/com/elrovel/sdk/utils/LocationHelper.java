/*
 * Copies the device's most recent last-known position into AdConfig and asks RequestImpl to report
 * it. The single instance comes from getInstance. start only reads the fixes the enabled providers
 * already hold and requests no updates, so the values change only when start is called again.
 */
package com.elrovel.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.http.RequestImpl;

/**
 * Reads the device's last known location into AdConfig (minRatio holds the longitude, maxRatio the
 * latitude) and reports it.
 */
public class LocationHelper {

    private static volatile LocationHelper instance;

    public static LocationHelper getInstance() {
        // This is double-checked locking. The volatile field lets the unlocked check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private LocationHelper() {}

    /**
     * Takes the newest last known fix of any provider; without a location permission or a fix,
     * AdConfig keeps its values and nothing is reported.
     */
    public void start(Context context) {
        if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return;
            Location best = null;
            // getProviders(true) lists only enabled providers. Among their fixes the one with the
            // largest getTime wins, so a fix at time 5000 replaces one at 4000, and providers
            // without a fix are skipped.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) return;
            AdConfig.minRatio = best.getLongitude();
            AdConfig.maxRatio = best.getLatitude();
            RequestImpl.getInstance().reportLocation();
        } catch (SecurityException e) {
            LogUtils.logException(e);
        }
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
