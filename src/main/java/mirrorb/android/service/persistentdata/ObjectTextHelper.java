/*
 * Returns an object's toString; a null value throws NullPointerException.
 */
package mirrorb.android.service.persistentdata;

public class ObjectTextHelper {

    public static String asString(Object value) {
        return value.toString();
    }
}
