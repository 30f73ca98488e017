/*
 * Downloads a URL to a local path on a background task and retries on failure. download compares
 * the attempt count with the threshold, failing the callback with a RuntimeException once it is
 * exceeded. Otherwise it schedules a task that runs downloadFile with the task's emitter.
 * downloadFile streams the response into the file and emits the File. On any Throwable it logs,
 * deletes the partial file and passes the same url, dest and callback back with the attempt raised
 * by one.
 */
package com.fenmetra.feature.download;

import android.net.CommonHelper;
import android.net.TaskFactory;

import com.fenmetra.core.hook2.ReflectCompat;
import com.fenmetra.helper.reflect.ReflectHelper;
import com.fenmetra.core.util.ActivityHelper;
import com.fenmetra.feature.compat.CompatUtils;
import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mirrorb.Logger;
import mirrorb.android.app.usage.UsageStatsHelper;
import mirrorb.android.ddm.DdmGate;
import mirrorb.android.net.DigestHelper;
import mirrorb.android.net.FlagHelper;
import mirrorb.android.nfc.ContextHelper;
import mirrorb.android.nfc.IntegerUtils;
import mirrorb.android.os.health.ReflectionHelper;
import mirrorb.com.android.internal.view.inputmethod.InputMethodHelper;

/**
 * download resources with retry
 */
public class Downloader {

    // maximum number of retry
    private static int threshold = 0x05;

    /**
     * download file with retry
     *
     * @param url      url
     * @param dest     path
     * @param retry    retry count
     * @param callback callback
     */
    public static void download(final String url, final String dest, final int retry, AbstractErrorCallback<File> callback) {
        // With the threshold at 5, attempts 0 through 5 proceed and attempt 6 fails, so there are
        // up to six tries in all; if getThreshold returns 0, only attempt 0 proceeds.
        if (retry > getThreshold()) {
            CommonHelper.deliverError(callback,
                    new RuntimeException(InputMethodHelper.resolveString(ReflectionHelper.encodedText())));
            return;
        }
        DdmGate.execute(ReflectCompat.subscribe(TaskFactory.create(
                emitter -> invokeDownload(url, dest, retry, callback, emitter)), callback));
    }

    /**
     * download file routine
     *
     * @param url       url
     * @param dest      path
     * @param attempt   retry
     * @param callback  callback
     * @param emitter   callback receiving the downloaded file
     */
    private static void downloadFile(final String url, final String dest, final int attempt, final AbstractErrorCallback<File> callback, final AbstractErrorCallback emitter) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL address = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) ActivityHelper.openConnection(address);
            inputStream = ContextHelper.openStream(connection);
            fileOutputStream = new FileOutputStream(dest);
            // Copies in 5120-byte chunks until read returns -1 at end of stream; only the count
            // actually read is written, so a short final chunk writes no stale buffer bytes.
            byte[] buffer = new byte[5120];
            int read;
            while ((read = ReflectHelper.read(inputStream, buffer)) != -1) {
                FlagHelper.write(fileOutputStream, buffer, 0, read);
            }
            // finished
            Logger.deliver(emitter, new File(dest));
        } catch (Throwable e) {
            UsageStatsHelper.report(e);
            DigestHelper.log(InputMethodHelper.resolveString(IntegerUtils.encodedText()), CompatUtils.describe(ContextHelper.encodedText(), e));
            // The partial file is removed before retrying so a failed attempt leaves no truncated
            // output at dest.
            InputMethodHelper.removeFile(dest);
            // retry
            UsageStatsHelper.startDownload(url, dest, attempt + 1, callback);
        } finally {
            // Both streams are closed whether the copy succeeded or failed, and either may still
            // be null if opening failed early.
            DdmGate.closeQuietly(new Closeable[]{inputStream, fileOutputStream});
        }
    }

    // Runs the download only when the guard value allows it.
    public static void invokeDownload(Object url, Object dest, int retry, Object callback, Object emitter) {
        if (CompatUtils.guardValue() >= 0) {
            downloadFile((String) url, (String) dest, retry, (AbstractErrorCallback) callback,
                    (AbstractErrorCallback) emitter);
        }
    }

    public static int getThreshold() {
        if (InputMethodHelper.guardValue() <= 0) {
            return threshold;
        }
        return 0;
    }
}
