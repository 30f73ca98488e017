/*
 * Stand-in for the GDT (qq) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.qq.e.ads.nativ;

/** Video events of a NativeExpressADView. */
public interface NativeExpressMediaListener {
    /**
     * The real listener has more video callbacks than these two.
     */
    void onVideoStart(NativeExpressADView view);

    void onVideoComplete(NativeExpressADView view);
}
