package com.elrovel.sdk.platform.base;

/**
 * Marker for an ad platform's loader; the ad kinds' loader interfaces extend it.
 */
public interface AdPlatform {
}
