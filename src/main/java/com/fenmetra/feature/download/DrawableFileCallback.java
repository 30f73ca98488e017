/*
 * Turns the outcome of a download started by DrawableManager into either a Drawable or an error
 * for the caller's callback. A successful download goes through onResult, invokeFetch and fetch,
 * which checks that the stored file exists and is non-empty and then decodes it through the
 * manager. A failed download is reported as a new Exception. The static accessors read the three
 * fields set by the constructor, and each one returns its field or null depending on a flag read
 * at the time of the call.
 */
package com.fenmetra.feature.download;

import android.graphics.drawable.Drawable;
import android.net.CommonHelper;

import com.fenmetra.common.text.ErrorStrings;
import com.fenmetra.core.hook2.ReflectCompat;
import com.fenmetra.core.util.ActivityHelper;
import com.fenmetra.customview.ButtonFactory;
import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import java.io.File;

import mirrorb.Logger;
import mirrorb.android.net.DigestHelper;
import mirrorb.android.os.health.ReflectionHelper;
import mirrorb.android.view.ViewStrings;
import mirrorb.com.android.internal.content.ByteConverter;
import mirrorb.com.android.internal.view.inputmethod.InputMethodHelper;

class DrawableFileCallback extends AbstractErrorCallback<File> {

    /**
     * The caller's callback, which finally receives the Drawable or the error. Only getCallback
     * reads this field, so onError and fetch see it, or null, through that accessor.
     */
    final AbstractErrorCallback callback;
    /**
     * The download target chosen by DrawableManager. fetch inspects this field, not the File
     * passed to onResult, so the two need not match.
     */
    final File file;
    /**
     * Supplies createDrawable through decodeDrawable and DrawableManager.dispatchDecode.
     */
    final DrawableManager manager;

    DrawableFileCallback(DrawableManager manager, AbstractErrorCallback errorCallback, File file) {
        this.callback = errorCallback;
        this.file = file;
        this.manager = manager;
    }

    @Override
    public void onError(final Throwable throwable) {
        String errMsg = InputMethodHelper.decode(ViewStrings.errorText());
        AbstractErrorCallback errorCallback = DrawableFileCallback.getCallback(DrawableFileCallback.this);
        CommonHelper.deliverError(errorCallback, new Exception(errMsg));
    }

    @Override
    public void onResult(File file) {
        // Decoding happens only if invokeFetch's flag check lets the call reach fetch. Otherwise
        // the callback receives nothing at all.
        DrawableFileCallback.invokeFetch(this, file);
    }

    /**
     * The argument is ignored; every file access goes through getFile(this), which returns the
     * stored field or null.
     */
    public void fetch(final File file) {
        // A missing or zero-length file, such as a download that wrote no bytes, skips the decode
        // and ends in the failure error below.
        boolean exists = CommonHelper.exists(DrawableFileCallback.getFile(this));
        if (exists) {
            long length = ReflectCompat.length(DrawableFileCallback.getFile(DrawableFileCallback.this));
            // only a non-empty download is decoded
            if (length > 0) {
                AbstractErrorCallback errorCallback = DrawableFileCallback.getCallback(DrawableFileCallback.this);
                // A null Drawable is still delivered as a result, not an error. This happens when
                // decodeDrawable's flag check fails or when createDrawable hits an IOException.
                Drawable drawable = DrawableFileCallback.decodeDrawable(DrawableFileCallback.getManager(DrawableFileCallback.this), DrawableFileCallback.getFile(DrawableFileCallback.this));
                Logger.deliverResult(errorCallback, drawable);
                return;
            }
        }
        // Failure message for a missing or empty download, the same text DrawableManager uses for
        // its own failures.
        String errMsg = InputMethodHelper.decode(ErrorStrings.failureText());
        CommonHelper.deliverError(DrawableFileCallback.getCallback(DrawableFileCallback.this), new Exception(errMsg));
    }

    /**
     * The loop starts with j = 1616, and the first pass computes 1616 ^ 1633 = 49. With a positive
     * flag, j becomes 1709, the next pass gives 1709 ^ 1633 = 204, and that case calls fetch. With
     * a flag of zero or less, the method returns at once, without fetching or notifying the
     * callback.
     */
    public static void invokeFetch(Object callback, Object file) {
        int i = ByteConverter.flag();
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
                    return;
                case 204:
                    ((DrawableFileCallback) callback).fetch((File) file);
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
     * Same dispatch as invokeFetch: case 49 moves on to 204 and reads the manager field only when
     * ButtonFactory.flag() is zero or less. A positive flag returns null, which decodeDrawable
     * then passes on.
     */
    public static DrawableManager getManager(Object current) {
        DrawableManager localDrawableManager;
        int i = ButtonFactory.flag();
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
                    localDrawableManager = ((DrawableFileCallback) current).manager;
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
     * The field is returned when DigestHelper.flag() is zero or more, through cases 49 and then
     * 204. A negative flag returns null, so onError and fetch then deliver to a null callback.
     */
    public static AbstractErrorCallback getCallback(Object current) {
        AbstractErrorCallback localAbstractErrorCallback;
        int i = DigestHelper.flag();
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
                    return null;
                case 204:
                    localAbstractErrorCallback = ((DrawableFileCallback) current).callback;
                    return localAbstractErrorCallback;
                case 239:
                    localAbstractErrorCallback = null;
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
                                return localAbstractErrorCallback;
                        }
                    }
                case 14:
                    j = 1678;
                }
        }
    }

    /**
     * This reverses the usual test: a negative ReflectionHelper.flag() goes on to
     * DrawableManager.dispatchDecode. Zero or positive returns null without reading the file.
     */
    public static Drawable decodeDrawable(Object manager, Object file) {
        Drawable localDrawable;
        int i = ReflectionHelper.flag();
        int j = 1616;
        while (true) {
            j ^= 1633;
            switch (j) {
                default:
                    break;
                case 49:
                    if (i < 0)
                    {
                        j = 1709;
                        break;
                    }
                    return null;
                case 204:
                    localDrawable = DrawableManager.dispatchDecode(manager, file);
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
     * The file field is returned only when ActivityHelper.flag() is negative. Otherwise null goes
     * to CommonHelper.exists and ReflectCompat.length in fetch.
     */
    public static File getFile(Object current) {
        File localFile;
        int i = ActivityHelper.flag();
        int j = 1616;
        while (true) {
            j ^= 1633;
            switch (j) {
                default:
                    break;
                case 49:
                    if (i < 0)
                    {
                        j = 1709;
                        break;
                    }
                    return null;
                case 204:
                    localFile = ((DrawableFileCallback) current).file;
                    return localFile;
                case 239:
                    localFile = null;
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
                                return localFile;
                        }
                    }
                case 14:
                    j = 1678;
                }
        }
    }
}
