/*
 * Callback that receives the cached MQTSAd once it is loaded, alongside the shared events.
 */
package com.elrovel.sdk.callback;

import com.elrovel.sdk.manager.MQTSAd;

public interface TableScreenAdCallBack extends AdCallBack {
    void onAdCached(MQTSAd mQTSAd);
}
