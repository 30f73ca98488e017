/*
 * Deletes a folder and maps a url to a cache name; "a" maps to "97", and equal urls always get the
 * same name.
 */
package mirrorb.android.ddm;

import java.io.File;

public class DdmCheck {

    public static boolean removeDirectory(File folder) {
        return folder.delete();
    }

    /** The cache file name of a url: its hash code. */
    public static String cacheNameOf(String url) {
        return String.valueOf(url.hashCode());
    }
}
