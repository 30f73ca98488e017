/*
 * Reads the device identifier after checking the permission for the process's own pid and uid.
 * Every failure path yields "", so callers never receive null.
 */
package com.elrovel.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

/**
 * The device's IMEI, for the request field "imei".
 */
public class DeviceIdUtils {

    /**
     * "" without READ_PHONE_STATE, without telephony, or when the system refuses it.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(),
                Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return "";
            // From API 26 on getImei is used, and older systems fall back to getDeviceId. The
            // catch turns a SecurityException from the system into "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }
}
