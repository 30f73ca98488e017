package com.elrovel.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elrovel.sdk.http.RequestImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an ad's image into the app's cache folder (named by the URL's MD5) off the main thread and
 * answers on it; a cached file is reused. The download time is reported for the ad.
 */
public class BitmapLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Answers with the decoded image, or null when the url is empty or the download or decoding fails.
     */
    public void load(final Context context, final int adId, final String url, final BitmapCallback cb) {
        if (TextUtils.isEmpty(url)) {
            mainHandler.post(() -> cb.onBitmapLoaded(null));
            return;
        }
        final File file = new File(context.getCacheDir(), UrlUtil.encodeFileName(url));
        executor.execute(() -> {
            Bitmap bitmap = null;
            if (file.exists() || download(adId, url, file)) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> cb.onBitmapLoaded(result));
        });
    }

    private static boolean download(int adId, String url, File file) {
        HttpURLConnection conn = null;
        File tmp = new File(file.getPath() + ".tmp");
        try {
            long start = SystemClock.elapsedRealtime();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                return false;
            }
            RequestImpl.getInstance().reportFileDownload(adId, url,
                    (SystemClock.elapsedRealtime() - start) / 1000);
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
