/*
 * Loads a Drawable for a URL and keeps a copy of each download in the app's cache directory.
 * loadDrawable wraps the work in a Task that runs dispatchLoad and then fetchDrawable. A cached
 * file that is non-empty and under three days old is decoded directly; otherwise the file is
 * deleted and downloaded again, and DrawableFileCallback decodes the result. Decoding goes from
 * dispatchDecode to createDrawable, and the shared instance is read through currentInstance.
 */
package com.fenmetra.feature.download;

import android.accounts.ContextLookup;
import android.graphics.drawable.Drawable;
import android.net.CommonHelper;
import android.net.TaskFactory;
import android.net.wifi.ChannelHelper;

import com.fenmetra.common.text.ErrorStrings;
import com.fenmetra.helper.reflect.ReflectHelper;
import com.fenmetra.core.hook2.ReflectCompat;
import com.fenmetra.core.util.ActivityHelper;
import com.fenmetra.customview.ButtonFactory;
import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;
import com.fenmetra.feature.crypto.callback.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import mirrorb.Logger;
import mirrorb.android.app.usage.CharIndexer;
import mirrorb.android.app.usage.UsageStatsHelper;
import mirrorb.android.ddm.DdmGate;
import mirrorb.android.ddm.ComparatorHelper;
import mirrorb.android.ddm.DdmCheck;
import mirrorb.android.hardware.location.CipherFactory;
import mirrorb.android.net.wifi.DrawableDecoder;
import mirrorb.android.nfc.ContextHelper;
import mirrorb.android.nfc.IntegerUtils;
import mirrorb.android.os.health.ReflectionHelper;
import mirrorb.android.util.CipherRunner;
import mirrorb.com.android.internal.view.inputmethod.InputMethodHelper;

public class DrawableManager {

    public static final String TAG = "DrawableManager";
    /**
     * Written only inside getInstance's synchronized block and read only through currentInstance.
     */
    private static DrawableManager instance;

    /**
     * 单实例化
     */
    public static DrawableManager getInstance() {
        // Both checks and the return go through currentInstance. When that accessor yields null,
        // each call creates a new instance under the lock and still returns null.
        if (DrawableManager.currentInstance() == null) {
            synchronized (DrawableManager.class) {
                if (DrawableManager.currentInstance() == null) {
                    instance = new DrawableManager();
                }
            }
        }
        return DrawableManager.currentInstance();
    }

    private void fetchDrawable(String url, AbstractErrorCallback callback) {
        File file;
        boolean exists;
        try {
            // The name comes from DdmCheck.cacheNameOf(url), so repeated loads of one URL share a
            // cache file. Any failure while building it ends the call with the failure error.
            file = new File(ContextLookup.getCacheDir(ContextHelper.context()), DdmCheck.cacheNameOf(url));
            exists = CommonHelper.exists(file);
        } catch (Exception e) {
            CommonHelper.deliverError(callback, new Exception(InputMethodHelper.decode(ErrorStrings.failureText())));
            return;
        }
        String tag = InputMethodHelper.decode(ReflectionHelper.tagText());
        try {
            if (exists && ReflectCompat.length(file) > 0) {
                // Age is ButtonFactory.now() minus the file's last-modified time. The limit of
                // 259200000 ms equals 3 × 24 × 3600 × 1000.
                long age = ButtonFactory.now() - CipherRunner.lastModified(file);
                // a cached file is reused for less than three days
                if (age < 259200000L) {
                    IntegerUtils.log(tag, InputMethodHelper.decode(ChannelHelper.cachedText()));
                    // A cache hit delivers the decoded result directly, and that result can be
                    // null if decoding fails.
                    Logger.deliverResult(callback, DrawableManager.dispatchDecode(this, file));
                    return;
                }
            }
            IntegerUtils.log(tag, InputMethodHelper.decode(CipherFactory.downloadText()));
            // A stale or empty file is removed before the download writes to the same path. This
            // path is also reached when no file existed yet.
            ActivityHelper.delete(file);
            UsageStatsHelper.download(url, ComparatorHelper.pathOf(file), 0,
                    new DrawableFileCallback(this, callback, file));
            return;
        } catch (Exception e) {
            // reported through the callback below
        }
        // Reached only when logging, deleting or starting the download throws. A failed download
        // itself reports through DrawableFileCallback.onError.
        CommonHelper.deliverError(callback, new Exception(InputMethodHelper.decode(ErrorStrings.failureText())));
    }

    /**
     * Returns null on any IOException, including FileNotFoundException for a missing file. The
     * try-with-resources closes the stream whether or not decoding succeeds.
     */
    private Drawable createDrawable(File file) {
        Drawable drawable = null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The file name from ActivityHelper.nameOf is passed alongside the stream to
            // DrawableDecoder.fromStream.
            drawable = DrawableDecoder.fromStream(in, ActivityHelper.nameOf(file));
        } catch (IOException e) {}
        return drawable;
    }

    /**
     * The shared instance is returned when CharIndexer.flag() is zero or less, through case 49 and
     * then 204. A positive flag returns null even after getInstance has set the field.
     */
    public static DrawableManager currentInstance() {
        DrawableManager localDrawableManager;
        int i = CharIndexer.flag();
        int j = 1616;
        while (true) {
            j ^= 1633;
            switch (j) {
                default:
                    break;
                case 49:
                    if (i <= 0)
                    {
                        j = 1709;
                        break;
                    }
                    return null;
                case 204:
                    localDrawableManager = instance;
                    return localDrawableManager;
                case 239:
                    localDrawableManager = null;
                    int k = 1740;
                    while (true)
                    {
                        k ^= 1757;
                        switch (k)
                        {
                            default:
                                break;
                            case 17:
                                k = 1771;
                                break;
                            case 54:
                                return localDrawableManager;
                        }
                    }
                case 14:
                    j = 1678;
                }
        }
    }

    /**
     * A positive Logger.flag() reaches createDrawable. Zero or less returns null, which both the
     * cache-hit path and DrawableFileCallback deliver as a result.
     */
    public static Drawable dispatchDecode(Object manager, Object file) {
        Drawable localDrawable;
        int i = Logger.flag();
        int j = 1616;
        while (true) {
            j ^= 1633;
            switch (j) {
                default:
                    break;
                case 49:
                    if (i > 0)
                    {
                        j = 1709;
                        break;
                    }
                    return null;
                case 204:
                    localDrawable = ((DrawableManager) manager).createDrawable((File) file);
                    return localDrawable;
                case 239:
                    localDrawable = null;
                    int k = 1740;
                    while (true)
                    {
                        k ^= 1757;
                        switch (k)
                        {
                            default:
                                break;
                            case 17:
                                k = 1771;
                                break;
                            case 54:
                                return localDrawable;
                        }
                    }
                case 14:
                    j = 1678;
                }
        }
    }

    /**
     * fetchDrawable runs only when ComparatorHelper.flag() is zero or more. A negative flag
     * returns without touching the cache or the callback.
     */
    public static void dispatchLoad(Object manager, Object url, Object callback) {
        int i = ComparatorHelper.flag();
        int j = 1616;
        while (true) {
            j ^= 1633;
            switch (j) {
                default:
                    break;
                case 49:
                    if (i >= 0)
                    {
                        j = 1709;
                        break;
                    }
                    return;
                case 204:
                    ((DrawableManager) manager).fetchDrawable((String) url, (AbstractErrorCallback) callback);
                    return;
                case 239:
                    int k = 1740;
                    while (true)
                    {
                        k ^= 1757;
                        switch (k)
                        {
                            default:
                                break;
                            case 17:
                                k = 1771;
                                break;
                            case 54:
                                return;
                        }
                    }
                case 14:
                    j = 1678;
                }
        }
    }

    /**
     * 加载drawable
     */
    public void loadDrawable(final String url, final AbstractErrorCallback<Drawable> callback) {
        // The lambda hands the task's own taskCallback, not the caller's callback, to
        // dispatchLoad. fetchDrawable's results therefore flow through the task.
        Task task = TaskFactory.create(taskCallback -> DrawableManager.dispatchLoad(DrawableManager.this, url, taskCallback));
        // ReflectHelper.bindCallback links the task to the caller's callback before
        // DdmGate.execute starts it.
        Task resultTask = ReflectHelper.bindCallback(task, callback);
        DdmGate.execute(resultTask);
    }

}
