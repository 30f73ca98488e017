/*
 * Classifies the active connection through ConnectivityManager's NetworkInfo and names the SIM
 * operator through TelephonyManager. Both methods return fixed labels or "" rather than null, and
 * they log any exception.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current connection type and mobile carrier, for the request fields "ot" and "ct".
 */
public class NetworkUtils {

    private static final String NONE = "none";
    private static final String WIFI = "wifi";
    private static final String MOBILE_2G = "2g";
    private static final String MOBILE_3G = "3g";
    private static final String MOBILE_4G = "4g";
    private static final String MOBILE_5G = "5g";
    private static final String UNKNOWN = "unknown";

    /**
     * "wifi", "2g" to "5g" by the mobile network's subtype, "none" when offline, else "unknown".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing network, or one not yet connected, gives "none". Callers can tell this
            // apart from "unknown", which covers failures and unlisted types.
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return WIFI;
            }
            // Any connection type other than Wi-Fi and mobile, such as Ethernet or Bluetooth
            // tethering, reports "unknown".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return UNKNOWN;
            }
            // The subtype is a TelephonyManager network type, and the switch groups these by
            // generation. HSPAP counts as 3g, LTE as 4g and NR as 5g. Subtypes that are not
            // listed, including NETWORK_TYPE_UNKNOWN, fall to "unknown".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return MOBILE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return MOBILE_5G;
                default:
                    return UNKNOWN;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            return UNKNOWN;
        }
    }

    /**
     * The SIM operator's name, "" when there is none.
     */
    public static String getCarrierName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null manager, as on a device without telephony, and a null name both end as "".
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }
}
