/*
 * Downloads one ad video into the video cache off the main thread and reports the cache path back
 * on the main thread. The callback is read only when the download ends, so it only needs to be set
 * before then.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.http.HttpExecutor;
import com.elrovel.sdk.videocache.VideoCache;

import java.io.File;

/**
 * One ad video to cache; itemId is its URL. download stores it at VideoCache.getCachePath and
 * then trims the cache.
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
        // The path is worked out once, before the background work, so the same value is fetched
        // into and handed back.
        final String path = VideoCache.getCachePath(context, itemId);
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(path);
                // Creates the cache folder first, so the fetch can write into it.
                target.getParentFile().mkdirs();
                // The temp file stays beside the cache folder, so a half download is never taken
                // for a cached video.
                if (FileFetcher.fetch(adId, itemId, target, context.getCacheDir())) {
                    // Only a successful fetch adds a file to the cache, so the cache is trimmed
                    // only then.
                    MQSDK.getProxy(context).trim();
                }
                // Posted to the main looper so the callback can touch views; it also runs after a
                // failure, with the same path.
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
