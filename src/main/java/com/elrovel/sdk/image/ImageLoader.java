/*
 * Fetches a bitmap on a shared cached thread pool. It always delivers the result, bitmap or null,
 * through a main-looper Handler, so callbacks can touch views directly.
 */
package com.elrovel.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrovel.sdk.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and decodes images off the main thread and answers on it.
 */
public class ImageLoader {

    public interface ImageCallback<T> {
        void onLoaded(T value);
    }

    /**
     * A cached pool gives each concurrent load a thread, reusing idle ones; nothing here shuts it
     * down.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Called at the SDK's start; the loader needs nothing from the context. */
    public static void init(Context context) {
    }

    /**
     * Answers with the image at url on the main thread, or with null when the url is empty or the
     * download or decoding fails.
     */
    public static void load(final String url, final ImageCallback<Bitmap> cb) {
        if (TextUtils.isEmpty(url)) {
            // Even the empty-url case posts instead of calling back inline, so cb always runs
            // later on the main thread.
            mainHandler.post(() -> cb.onLoaded(null));
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = download(url);
            mainHandler.post(() -> cb.onLoaded(bitmap));
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Integer division groups statuses by hundreds. Codes 200–299 pass, while 304 or 404,
            // for example, return null without reading the body.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data it cannot decode, and callers treat that the
                // same as a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Failures are logged and reported as a null bitmap, and the finally block still
            // disconnects.
            LogUtils.logException(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
