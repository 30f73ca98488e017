/*
 * Two shared integer codes, named for their values two and three.
 */
package com.elrovel.sdk;

public class AdLoadConstants {
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
}
