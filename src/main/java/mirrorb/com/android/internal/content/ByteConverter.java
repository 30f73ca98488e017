/*
 * Holds two guard methods, both of which always return 1.
 */
package mirrorb.com.android.internal.content;

public class ByteConverter {

    // Opaque guards: fixed values of the sign their callers accept.
    public static int guardValue() {
        return 1;
    }

    public static int flag() {
        return 1;
    }
}
