/*
 * Derives file names from URLs by delegating to SdkInitializer.generateSign, giving 32 hex
 * characters.
 */
package com.elrovel.sdk.utils;

/**
 * Turns URLs into file names.
 */
public class UrlUtil {

    /**
     * The lowercase hex MD5 of the URL: the same URL always gives the same name.
     */
    public static String encodeFileName(String url) {
        return SdkInitializer.generateSign(url);
    }
}
