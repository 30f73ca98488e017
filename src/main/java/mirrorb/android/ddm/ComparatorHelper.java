/*
 * Static pass-throughs for a lookup of a public no-argument method and for a file's parent and
 * path, plus two guards that always return 1.
 */
package mirrorb.android.ddm;

import java.io.File;
import java.lang.reflect.Method;

public class ComparatorHelper {

    public static Method getMethod(Class<?> cls, String name) throws NoSuchMethodException {
        return cls.getMethod(name);
    }

    public static File getParentFile(File file) {
        // Returns null for a bare name with no parent part, such as new File("x").
        return file.getParentFile();
    }

    public static String pathOf(File file) {
        return file.getPath();
    }

    // Opaque guards: fixed values of the sign their callers accept.
    public static int flag() {
        return 1;
    }

    public static int guardValue() {
        return 1;
    }
}
