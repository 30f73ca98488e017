/*
 * Banner ad callback that adds a notice once the banner ad is received.
 */
package com.elrovel.sdk.callback;

public interface BannerAdCallBack extends AdCallBack {
    void onADReceive();
}
