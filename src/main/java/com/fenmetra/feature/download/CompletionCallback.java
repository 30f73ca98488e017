/*
 * Acts as the last callback in a fallback fetch: whichever way the second attempt ends, it walks
 * from itself to the owning DownloadCallback, then to its RemoteFetcher, and counts down that
 * fetcher's latch. The static accessors each read one link of that chain. Each accessor returns
 * null when its guard check fails.
 */
package com.fenmetra.feature.download;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;
import com.fenmetra.feature.dialog.util.FeatureHelper;
import com.fenmetra.helper.reflect.ReflectHelper;

import java.util.concurrent.CountDownLatch;

import mirrorb.android.content.pm.MirrorUtils;
import mirrorb.android.ddm.DdmGate;
import mirrorb.android.service.persistentdata.PersistentDataBridge;

class CompletionCallback extends AbstractErrorCallback {
    /**
     * Set once at construction, this is the callback whose fetcher supplies the latch that gets
     * counted down.
     */
    final DownloadCallback downloadCallback;

    CompletionCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * Reaching here means the fallback failed as well, but the latch is counted down just as on
     * success, so errors and results both release it.
     */
    @Override
    public void onError(Throwable error) {
        DownloadCallback current = downloadCallbackOf(this);
        RemoteFetcher fetcher = fetcherOf(current);
        CountDownLatch latch = latchOf(fetcher);
        DdmGate.countDown(latch);
    }

    /**
     * The payload is cast to String, so any other type throws ClassCastException before the latch
     * is touched.
     */
    @Override
    public void onSuccess(Object file) {
        invokeAwait(this, (String) file);
    }

    public void awaitSource(String file) {
        DownloadCallback current = downloadCallbackOf(this);
        RemoteFetcher fetcher = fetcherOf(current);
        CountDownLatch latch = latchOf(fetcher);
        DdmGate.countDown(latch);
    }

    // Each accessor below only does its work when its guard value allows it.
    public static DownloadCallback downloadCallbackOf(Object current) {
        if (PersistentDataBridge.guardValue() > 0) {
            return ((CompletionCallback) current).downloadCallback;
        }
        return null;
    }

    public static RemoteFetcher fetcherOf(Object current) {
        if (ReflectHelper.guardValue() <= 0) {
            return ((DownloadCallback) current).fetcher;
        }
        return null;
    }

    public static CountDownLatch latchOf(Object current) {
        if (MirrorUtils.guardValue() > 0) {
            return RemoteFetcher.latchOf((RemoteFetcher) current);
        }
        return null;
    }

    public static void invokeAwait(Object current, Object file) {
        if (FeatureHelper.guardValue() > 0) {
            ((CompletionCallback) current).awaitSource((String) file);
        }
    }
}
