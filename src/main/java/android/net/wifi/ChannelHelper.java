/*
 * Three unrelated static helpers: a constant -1, a FileChannel transfer, and a text getter that
 * always returns null.
 */
package android.net.wifi;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class ChannelHelper {

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return -1;
    }

    /** Transfers count bytes from in into out, starting at position. */
    public static long transferFrom(FileChannel out, FileChannel in, long position, long count) throws IOException {
        // Returns the number of bytes actually moved, which can be less than count; for example,
        // it is 0 when position is past out's current size.
        return out.transferFrom(in, position, count);
    }

    public static String cachedText() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
