/*
 * Manages the "video-cache" folder under the app cache directory. The builder sets the file limit
 * (default 10) and the name generator, and construction creates the folder and trims it at once.
 * getCachePath maps a URL to its file in the shared instance from MQSDK.getProxy, and trim keeps
 * only the newest files.
 */
package com.elrovel.sdk.videocache;

import android.content.Context;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.utils.DefaultFileNameGenerator;

import java.io.File;
import java.util.Arrays;

/**
 * The SDK's video file cache: one folder under the app's cache directory holding at most maxCount
 * videos, each named by the file name generator from its URL. MQSDK.getProxy holds the shared one.
 */
public class VideoCache {

    private final File cacheDir;
    private final int maxCount;
    private final DefaultFileNameGenerator fileNameGenerator;

    private VideoCache(VideoCacheBuilder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        maxCount = builder.maxCount;
        fileNameGenerator = builder.fileNameGenerator;
        trim();
    }

    /** Where the video of url is (or will be) cached in the shared cache. */
    public static String getCachePath(Context context, String url) {
        VideoCache cache = MQSDK.getProxy(context);
        // Only the path is computed; the file need not exist yet.
        return new File(cache.cacheDir, cache.fileNameGenerator.generate(url)).getAbsolutePath();
    }

    /**
     * Deletes the least recently modified files until at most maxCount are left; called when a
     * video is stored, so the newest stays.
     */
    public void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null || files.length <= maxCount) return;
        // Sorting by lastModified in descending order puts the newest file first. With maxCount 10
        // and 13 files, indices 10 to 12, the three oldest files, are deleted.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A negative maxCount makes deletion start at 0 and empties the folder. listFiles returns
        // null when the folder is missing, which ends trim before this loop.
        for (int i = Math.max(maxCount, 0); i < files.length; i++) {
            files[i].delete();
        }
    }

    public static class VideoCacheBuilder {
        private final Context context;
        private int maxCount = 10;
        private DefaultFileNameGenerator fileNameGenerator = new DefaultFileNameGenerator();

        public VideoCacheBuilder(Context context) {
            this.context = context;
        }

        public VideoCacheBuilder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public VideoCacheBuilder fileNameGenerator(DefaultFileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public VideoCache build() {
            return new VideoCache(this);
        }
    }
}
