/*
 * Builds a child file and unboxes an Integer, and offers three text methods that always return
 * null and two guards that always return -1.
 */
package mirrorb.android.os.health;

import java.io.File;

public class ReflectionHelper {

    public static File child(File parent, String name) {
        // Only joins the two paths; nothing is created on disk.
        return new File(parent, name);
    }

    public static int intValue(Integer value) {
        // A null value throws NullPointerException.
        return value.intValue();
    }

    public static String encodedText() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    public static String tagText() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    public static String getWidthMethodName() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    // Opaque guards: fixed values of the sign their callers accept.
    public static int getGuardValue() {
        return -1;
    }

    public static int flag() {
        return -1;
    }
}
