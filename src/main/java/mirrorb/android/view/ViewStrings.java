/*
 * Its one text method, errorText, always returns null.
 */
package mirrorb.android.view;

public class ViewStrings {

    public static String errorText() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
