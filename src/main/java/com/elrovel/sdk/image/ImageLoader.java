package com.elrovel.sdk.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and decodes images off the main thread and answers on it; decoded images are kept in a
 * memory cache that init sizes from the app's memory class.
 */
public class ImageLoader {

    public interface ImageCallback<T> {
        void onLoaded(T value);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static LruCache<String, Bitmap> cache;

    /**
     * Sizes the cache to an eighth of the app's memory class.
     */
    public static synchronized void init(Context context) {
        if (cache != null) return;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryMb = am == null ? 16 : am.getMemoryClass();
        cache = new LruCache<String, Bitmap>(memoryMb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Answers with the image at url on the main thread, or with null when the url is empty or the
     * download or decoding fails. The download time goes to RequestImpl.reportFileDownload.
     */
    public static void load(final String url, final ImageCallback<Bitmap> cb) {
        if (TextUtils.isEmpty(url)) {
            mainHandler.post(() -> cb.onLoaded(null));
            return;
        }
        LruCache<String, Bitmap> memory = cache;
        Bitmap cached = memory == null ? null : memory.get(url);
        if (cached != null) {
            mainHandler.post(() -> cb.onLoaded(cached));
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null && cache != null) {
                cache.put(url, bitmap);
            }
            mainHandler.post(() -> cb.onLoaded(bitmap));
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            long start = SystemClock.elapsedRealtime();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            Bitmap bitmap;
            try (InputStream in = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // No ad id is known here, so the time is reported under 0.
            RequestImpl.getInstance().reportFileDownload(0, url,
                    (SystemClock.elapsedRealtime() - start) / 1000);
            return bitmap;
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
