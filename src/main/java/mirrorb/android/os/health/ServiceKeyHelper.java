/*
 * getServiceKey always returns null, so callers must handle a missing key.
 */
package mirrorb.android.os.health;

public class ServiceKeyHelper {

    public static String getServiceKey() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
