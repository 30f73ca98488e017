/*
 * Carries reward-video events from the pages to a host listener by broadcast. send packs type,
 * order and posId into the intent, and onReceive reads them back and calls the listener. The
 * action and extra names must match on both sides.
 */
package com.elrovel.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrovel.sdk.model.MoQiAd;

/**
 * Receives the reward pages' com.call.REWARDCALLBACK broadcasts (extras type, posId, order) and
 * hands each to the listener as call(type, posId, order).
 */
public class VideoCallReceiver extends BroadcastReceiver {

    private CallListener callListener;

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The instance made from the manifest has no listener.
        if (callListener == null) return;
        // A missing type reads as 0, and missing posId or order strings arrive as null.
        callListener.call(intent.getIntExtra("type", 0), intent.getStringExtra("posId"),
                intent.getStringExtra("order"));
    }

    /** Sends the broadcast this receiver reads: type with the ad's orderNo and adPlcID. */
    public static void send(Context context, int type, MoQiAd ad) {
        // Any exception while building or sending the intent is caught here, so a failed send
        // never reaches the caller.
        try {
            Intent intentAd = new Intent("com.call.REWARDCALLBACK");
            intentAd.putExtra("type", type);
            intentAd.putExtra("order", ad.orderNo);
            intentAd.putExtra("posId", ad.adPlcID);
            context.sendBroadcast(intentAd);
        } catch (Exception e) {
        }
    }

    public interface CallListener {
        /**
         * @param statType 1 shown, 2 finished, 3 play error, 4 closed, 11 clicked
         */
        void call(int statType, String posId, String orderNo);
    }
}
