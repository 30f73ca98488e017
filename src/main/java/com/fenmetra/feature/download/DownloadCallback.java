/*
 * Handles the outcome of a first fetch by a RemoteFetcher. Success counts down the fetcher's latch
 * at once. An error instead asks the fetcher to try the next source from the same item list,
 * passing a CompletionCallback that releases that same latch on either outcome. So when the guard
 * checks pass, every path ends with one countdown on the fetcher's latch. The static helpers
 * return null or do nothing when their guard check fails.
 */
package com.fenmetra.feature.download;

import com.fenmetra.customview.ButtonFactory;
import com.fenmetra.feature.ann.Dex2C;
import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import mirrorb.android.app.usage.UsageStatsHelper;
import mirrorb.android.ddm.ComparatorHelper;
import mirrorb.android.ddm.DdmGate;
import mirrorb.android.hardware.location.CipherFactory;
import mirrorb.com.android.internal.telephony.TelephonyHelper;

class DownloadCallback extends AbstractErrorCallback {
    final RemoteFetcher fetcher;
    /**
     * This list is passed unchanged to fetchNext on error, and this class never reads its
     * contents.
     */
    final List items;

    DownloadCallback(RemoteFetcher fetcher, List items) {
        this.fetcher = fetcher;
        this.items = items;
    }

    @Dex2C
    @Override
    public void onError(Throwable error) {
        RemoteFetcher current = fetcherOf(this);
        List items = itemsOf(this);
        // The new CompletionCallback points back at this one so it can reach the same fetcher and
        // latch.
        CompletionCallback next = new CompletionCallback(this);
        dispatch(current, items, next);
    }

    @Override
    public void onSuccess(Object file) {
        invokeAwait(this, (String) file);
    }

    public void awaitSource(String file) {
        RemoteFetcher current = fetcherOf(this);
        CountDownLatch latch = latchOf(current);
        DdmGate.countDown(latch);
    }

    // Each accessor below only does its work when its guard value allows it.
    public static RemoteFetcher fetcherOf(Object current) {
        if (UsageStatsHelper.guardValue() > 0) {
            return ((DownloadCallback) current).fetcher;
        }
        return null;
    }

    public static List itemsOf(Object current) {
        if (CipherFactory.guardValue() > 0) {
            return ((DownloadCallback) current).items;
        }
        return null;
    }

    public static CountDownLatch latchOf(Object current) {
        // Unlike the other accessors, this one returns the latch only when its guard value is zero
        // or below.
        if (ButtonFactory.guardValue() <= 0) {
            return RemoteFetcher.latchOf((RemoteFetcher) current);
        }
        return null;
    }

    public static void dispatch(Object fetcher, Object items, Object callback) {
        if (ComparatorHelper.guardValue() >= 0) {
            RemoteFetcher.fetchNext((RemoteFetcher) fetcher, (List) items, (AbstractErrorCallback) callback);
        }
    }

    public static void invokeAwait(Object current, Object file) {
        if (TelephonyHelper.guardValue() >= 0) {
            ((DownloadCallback) current).awaitSource((String) file);
        }
    }
}
