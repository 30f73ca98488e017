/*
 * Two guard methods, each of which always returns 1.
 */
package mirrorb.android.app;

public class HiddenApiUtils {

    // Opaque guards: fixed values of the sign their callers accept.
    public static int guardValue() {
        return 1;
    }

    public static int getGuardValue() {
        return 1;
    }
}
