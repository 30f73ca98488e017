package android.net.wifi;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class _u6dfu6e4u6e6u6e0 {

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int _۟ۦۣۨ۠() {
        return -1;
    }

    /** Transfers count bytes from in into out, starting at position. */
    public static long _ۡۦۥۡ(FileChannel out, FileChannel in, long position, long count) throws IOException {
        return out.transferFrom(in, position, count);
    }

    public static String _ۣ۟ۥۧ۠() {
        // The text is hidden in the source and is not restored.
        return null;
    }
}
