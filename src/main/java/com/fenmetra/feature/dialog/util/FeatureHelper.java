/*
 * Static one-line pass-throughs to public method lookup and folder listing, plus a guard method
 * that always returns 1.
 */
package com.fenmetra.feature.dialog.util;

import java.io.File;
import java.lang.reflect.Method;

public class FeatureHelper {

    public static Method getMethod(Class<?> cls, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        return cls.getMethod(name, parameterTypes);
    }

    public static File[] listFiles(File folder) {
        // File.listFiles returns null rather than an empty array when the folder is not a
        // directory or cannot be read.
        return folder.listFiles();
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return 1;
    }
}
