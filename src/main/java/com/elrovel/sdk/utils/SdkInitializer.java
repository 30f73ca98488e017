/*
 * Holds two helpers. init stores the context in AppContextProvider. generateSign digests a string
 * to the 32-character lowercase hex MD5 that UrlUtil also uses for cache file names.
 */
package com.elrovel.sdk.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Last step of MQSDK.initSdk, and the signer of every request body.
 */
public class SdkInitializer {

    /**
     * Hands the context to AppContextProvider for code that has none.
     */
    public static void init(Context context) {
        AppContextProvider.setContext(context);
    }

    /**
     * The request sign: the lowercase hex MD5 of the UTF-8 bytes of the string.
     */
    public static String generateSign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking widens each byte to 0..255, so byte -1 gives "ff" rather than a
                // sign-extended value. The %02x pad keeps every byte at two characters, so byte 10
                // gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logException(e);
            return "";
        }
    }
}
