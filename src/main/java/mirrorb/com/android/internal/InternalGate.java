/*
 * Holds only a guard method, which always returns -1.
 */
package mirrorb.com.android.internal;

public class InternalGate {

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return -1;
    }
}
