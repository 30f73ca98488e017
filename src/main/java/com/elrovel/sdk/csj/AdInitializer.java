/*
 * Returns a TTAdNative bound to MQSDK.application, running TTAdSdk.init again only when the
 * requested id differs from the one the TT SDK reports.
 */
package com.elrovel.sdk.csj;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovel.sdk.MQSDK;

/**
 * Gives a TTAdNative for a TT app id, starting the TT SDK for that id when it runs for another.
 */
public class AdInitializer {

    public static TTAdNative init(String appId) {
        // appId must be non-null, because equals is called on it.
        if (!appId.equals(TTAdSdk.getAppId())) {
            TTAdSdk.init(MQSDK.application, appId);
        }
        return TTAdSdk.getAdManager().createAdNative(MQSDK.application);
    }
}
