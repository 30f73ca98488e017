/*
 * Provides a single emptiness check for object arrays that treats a null array as empty.
 */
package com.fenmetra.core.hook.util;

public class ArrayHelper {

    /** True for a null or zero-length array. */
    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
