package com.elrovel.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrovel.sdk.http.HttpExecutor;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.videocache.VideoCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One ad video to cache; itemId is its URL. download stores it at VideoCache.getCachePath.
 */
public class AdCacheEntry {

    private final String itemId;
    private CacheCallback callback;

    public AdCacheEntry(String itemId) {
        this.itemId = itemId;
    }

    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    /**
     * Downloads the video on the request pool, reports its load time for adId, and calls back on
     * the main thread with the cache path; after a failure no file is there.
     */
    public void download(final Context context, final int adId) {
        final String path = VideoCache.getCachePath(context, itemId);
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                File temp = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(itemId).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " for " + itemId);
                    }
                    // Written beside the cache folder first, so a half download is never taken
                    // for a cached video.
                    temp = File.createTempFile("video", ".tmp", context.getCacheDir());
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    File target = new File(path);
                    target.getParentFile().mkdirs();
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot move the video to " + path);
                    }
                    RequestImpl.getInstance().reportFileDownload(adId, itemId,
                            (System.currentTimeMillis() - start) / 1000);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    if (temp != null) {
                        temp.delete();
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(path);
                        }
                    }
                });
            }
        });
    }

    public interface CacheCallback {
        void onComplete(String path);
    }
}
