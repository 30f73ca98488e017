/*
 * Gathers device facts on its own thread into one JSONObject: build, screen, locale, time zone,
 * network, carrier and total memory. It then sends the object to the given Handler, so the
 * receiver handles it on that handler's looper. The message is sent even when collection fails
 * partway: fields put before the exception stay, and later fields are missing.
 */
package com.elrovel.sdk.model;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.elrovel.sdk.utils.LogUtils;
import com.elrovel.sdk.utils.NetworkUtils;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Collects the device's fields into a JSONObject off the main thread and hands it to the handler as
 * Message(what = 1, obj = json); RequestImpl.ReportHandler signs and posts it.
 */
public class DeviceInfoThread extends Thread {

    /**
     * This is the message's what value, which lets the receiving handler recognise this report.
     */
    private static final int MSG_DEVICE_INFO = 1;

    private final Context context;
    private final Handler handler;

    public DeviceInfoThread(Context context, Handler handler) {
        // Keeps only the application context, so the thread does not hold a reference to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("apiLevel", Build.VERSION.SDK_INT);
            // SUPPORTED_ABIS is ordered by preference, so the first entry is the primary ABI; an
            // empty array gives an empty string.
            json.put("cpuAbi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            json.put("screenWidth", dm.widthPixels);
            json.put("screenHeight", dm.heightPixels);
            json.put("density", dm.densityDpi);
            json.put("language", Locale.getDefault().toString());
            json.put("timezone", TimeZone.getDefault().getID());
            json.put("networkType", NetworkUtils.getNetworkType(context));
            json.put("carrier", NetworkUtils.getCarrierName(context));
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // totalMem is in bytes, and the field is left out when the ActivityManager service
                // is unavailable.
                json.put("totalMemory", mi.totalMem);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Sent outside the try so the handler always gets a message, and obj may be a partial
        // JSON.
        handler.sendMessage(Message.obtain(handler, MSG_DEVICE_INFO, json));
    }
}
