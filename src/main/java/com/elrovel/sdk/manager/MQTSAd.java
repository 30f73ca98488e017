/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.elrovel.sdk.manager;

public interface MQTSAd {
}
