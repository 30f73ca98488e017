/*
 * Opens a named file inside a folder as a stream, and writes a slice of a byte array to an output
 * stream; the two writers behave the same way.
 */
package mirrorb.android.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FlagHelper {

    /** Opens the named file of the folder for reading. */
    public static InputStream openFile(File folder, String name) throws IOException {
        // Throws FileNotFoundException when the file is missing or unreadable; the caller owns the
        // returned stream and must close it.
        return new FileInputStream(new File(folder, name));
    }

    public static void writeFile(OutputStream out, byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    public static void write(OutputStream out, byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }
}
