/*
 * Supplies the app context from AppContextProvider, opens a connection's response stream, and logs
 * exceptions under a fixed tag at warning or error level. encodedText always returns null, and a
 * guard always returns -1.
 */
package mirrorb.android.nfc;

import android.content.Context;
import android.util.Log;

import com.elrovel.sdk.utils.AppContextProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ContextHelper {

    private static final String TAG = "ContextHelper";

    /** The app context. */
    public static Context context() {
        return AppContextProvider.getContext();
    }

    public static InputStream openStream(HttpURLConnection connection) throws IOException {
        // Connects if the connection is not yet open, and throws IOException for failed requests
        // such as error status codes.
        return connection.getInputStream();
    }

    /** Logs an exception that the caller does not throw on. */
    public static void handleException(Exception e) {
        Log.w(TAG, e);
    }

    public static void logError(Exception e) {
        // The message is the exception's toString, so the log line shows its class and text.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static String encodedText() {
        // The text is hidden in the source and is not restored.
        return null;
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int getGuardValue() {
        return -1;
    }
}
