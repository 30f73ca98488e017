/*
 * Invokes a no-argument method reflectively; for a static method, the target may be null.
 */
package mirrorb.android.view;

import java.lang.reflect.Method;

public class FieldValueHelper {

    /** The value the method returns on the target. */
    public static Object getValue(Method method, Object target) throws ReflectiveOperationException {
        return method.invoke(target);
    }
}
