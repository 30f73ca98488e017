/*
 * Loads a class by name, offers a method-name reader that always returns null, and holds two
 * guards that always return 1.
 */
package runtime.support.text;

public class StringHasher {

    public static Class<?> forName(String className) throws ClassNotFoundException {
        // Throws ClassNotFoundException for an unknown name, and initializes the class it loads.
        return Class.forName(className);
    }

    public static String getMethodName() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    // Opaque guards: fixed values of the sign their callers accept.
    public static int guardValue() {
        return 1;
    }

    public static int getGuardValue() {
        return 1;
    }
}
