/*
 * Downloads one URL to a file for the image and video loaders. fetch opens an HttpURLConnection,
 * accepts only 2xx answers and streams the body into a temp file. It then renames the temp file
 * over the target, and only after that reports the elapsed time through RequestImpl.
 */
package com.elrovel.sdk.utils;

import com.elrovel.sdk.http.RequestImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an ad's file (image or video) and reports its load time for the ad. */
final class FileFetcher {

    private FileFetcher() {}

    /**
     * GETs url into target through a temp file in tempDir, so a half download never stands at
     * target, and reports the time for adId. False on any failure, with no temp file left.
     */
    static boolean fetch(int adId, String url, File target, File tempDir) {
        long start = System.currentTimeMillis();
        File temp = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting, and each individual read, may block for up to 15 seconds before failing
            // with an exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404 or a redirect that was not followed,
            // becomes an IOException and takes the failure path.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            temp = File.createTempFile("download", ".tmp", tempDir);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // renameTo fails when the temp file and the target lie on different file systems;
            // BitmapLoader passes the target's own folder as the temp folder.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move the download to " + target);
            }
            // The time is in whole seconds by integer division, so a download of 1999 ms reports
            // 1.
            RequestImpl.getInstance().reportFileDownload(adId, url,
                    (System.currentTimeMillis() - start) / 1000);
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            if (temp != null) {
                temp.delete();
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
