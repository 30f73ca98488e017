/*
 * A thin front over Downloader.download. Both entry points pass the url, destination, retry count
 * and callback through unchanged, so a first download and a restart differ only in the retry count
 * the caller supplies. Errors that the caller handles are written as warnings under a fixed tag,
 * and a guard method always returns 1.
 */
package mirrorb.android.app.usage;

import android.util.Log;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;
import com.fenmetra.feature.download.Downloader;

import java.io.File;

public class UsageStatsHelper {

    private static final String TAG = "UsageStatsHelper";

    /** Downloads url to dest on a background thread, starting at the given retry count. */
    public static void download(String url, String dest, int retry, AbstractErrorCallback<File> callback) {
        Downloader.download(url, dest, retry, callback);
    }

    /** Starts the download again at the given retry count. */
    public static void startDownload(String url, String dest, int retry, AbstractErrorCallback<File> callback) {
        Downloader.download(url, dest, retry, callback);
    }

    /** Logs an error that the caller handles itself. */
    public static void report(Throwable e) {
        Log.w(TAG, e);
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return 1;
    }
}
