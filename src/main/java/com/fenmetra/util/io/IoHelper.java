/*
 * Static pass-throughs to File.delete, which reports failure by returning false rather than
 * throwing, and to the FileChannel of a file input stream.
 */
package com.fenmetra.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;

public class IoHelper {

    public static boolean delete(File file) {
        return file.delete();
    }

    public static FileChannel openChannel(FileInputStream in) {
        return in.getChannel();
    }
}
