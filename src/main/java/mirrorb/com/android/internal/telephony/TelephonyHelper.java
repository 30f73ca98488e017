/*
 * Reports whether the keyguard is locked and reads the pixel height from display metrics, and
 * offers a guard that always returns 1.
 */
package mirrorb.com.android.internal.telephony;

import android.app.KeyguardManager;
import android.util.DisplayMetrics;

public class TelephonyHelper {

    public static boolean isKeyguardLocked(KeyguardManager keyguardManager) {
        return keyguardManager.isKeyguardLocked();
    }

    public static int getHeightPixels(DisplayMetrics metrics) {
        return metrics.heightPixels;
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return 1;
    }
}
