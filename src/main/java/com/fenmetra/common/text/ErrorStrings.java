/*
 * Supplies failureText, which as written always returns null to callers.
 */
package com.fenmetra.common.text;

public class ErrorStrings {

    public static String failureText() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
