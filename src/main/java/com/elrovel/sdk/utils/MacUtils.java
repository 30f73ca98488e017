/*
 * Formats the hardware address of the interface named wlan0, matched ignoring case, as
 * colon-separated hex, and skips every other interface.
 */
package com.elrovel.sdk.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address, read from the wlan0 interface.
 */
public class MacUtils {

    /**
     * "aa:bb:cc:dd:ee:ff" in lowercase, or "" when there is no wlan0 or it has no address.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Masking with 0xff keeps each byte in 0..255, so byte -1 prints as "ff" and
                    // byte 10 as "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // An exception, such as a SocketException while listing interfaces, is logged and
            // falls through to the "" return.
            LogUtils.logException(e);
        }
        return "";
    }
}
