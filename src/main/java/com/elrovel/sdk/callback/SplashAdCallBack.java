/*
 * Splash ad callback that adds completion, caching and skip events.
 */
package com.elrovel.sdk.callback;

public interface SplashAdCallBack extends AdCallBack {
    void onAdComplete();

    void onAdCached();

    void onAdSkipped();
}
