/*
 * Turns an image URL into a Bitmap delivered on the main thread. load picks a cache file named by
 * UrlUtil.encodeFileName, and a task on the shared cached thread pool either reuses that file or
 * has FileFetcher download it. The task then decodes the file and posts the result back through
 * mainHandler.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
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
            // The null answer is posted rather than called directly, so the callback always runs
            // on the main thread and never inside load itself.
            mainHandler.post(() -> cb.onBitmapLoaded(null));
            return;
        }
        final File file = new File(context.getCacheDir(), UrlUtil.encodeFileName(url));
        executor.execute(() -> {
            Bitmap bitmap = null;
            // An existing file is decoded without a download, so no load time is reported for it.
            // The target's own folder serves as FileFetcher's temp directory, which keeps the
            // final rename inside one folder.
            if (file.exists() || FileFetcher.fetch(adId, url, file, file.getParentFile())) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> cb.onBitmapLoaded(result));
        });
    }
}
