/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Fewer callbacks than the real listener, which also reports closing.
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onNoAD(AdError error);
}
