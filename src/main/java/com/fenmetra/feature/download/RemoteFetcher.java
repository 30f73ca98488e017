/*
 * Downloads one resource to a fixed path by walking an ordered list of mirror urls, one background
 * try at a time. fetch resets the shared latch, cursor and result, starts the first try through
 * fetchNext and then blocks on the latch. Each try runs save on DdmGate's executor and reports the
 * saved path, or its IOException, to the callback. fetchNext advances the cursor itself, so each
 * call claims the next mirror, and an exhausted list reports an IOException at once instead of
 * scheduling any work.
 */
package com.fenmetra.feature.download;

import android.net.TaskFactory;

import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mirrorb.Logger;
import mirrorb.android.ddm.DdmGate;

/**
 * Blocking fetch of one resource from a list of mirror urls. The first mirror is tried with a
 * DownloadCallback; if it fails, that callback tries the next one. Either way the latch is counted
 * down once the last try has answered.
 */
public class RemoteFetcher {

    private final String dest;
    private CountDownLatch latch;
    private int next;
    /**
     * volatile because it is written on an executor thread and read by fetch after the latch
     * opens.
     */
    private volatile String fetched;

    /**
     * @param dest path the resource is saved to
     */
    public RemoteFetcher(String dest) {
        this.dest = dest;
    }

    /**
     * fetch the resource from the mirrors, blocking until done
     *
     * @param items mirror urls, in the order they are tried
     * @return the path of the saved file, or null if no try succeeded
     */
    public String fetch(List items) throws InterruptedException {
        latch = new CountDownLatch(1);
        next = 0;
        // Cleared so that a failing fetch after an earlier success returns null instead of the
        // earlier path.
        fetched = null;
        fetchNext(this, items, new DownloadCallback(this, items));
        latch.await();
        return fetched;
    }

    /**
     * try the next mirror on a background thread; its emitter delivers the saved file's path to cb
     */
    public static void fetchNext(final RemoteFetcher fetcher, List items, AbstractErrorCallback cb) {
        if (fetcher.next >= items.size()) {
            cb.onError(new IOException("no mirror left"));
            return;
        }
        // The post-increment claims this mirror before the task is scheduled; with two items, the
        // first call tries index 0 and leaves next at 1.
        final String url = String.valueOf(items.get(fetcher.next++));
        DdmGate.execute(TaskFactory.create(emitter -> {
            try {
                save(url, fetcher.dest);
                // Set before delivery, so a reader that is woken by the success event already sees
                // the path.
                fetcher.fetched = fetcher.dest;
                Logger.deliver(emitter, fetcher.dest);
            } catch (IOException e) {
                // a failed try leaves no partial file behind
                new File(fetcher.dest).delete();
                emitter.onError(e);
            }
        }).subscribe(cb));
    }

    /**
     * Returns the latch of the current fetch; every fetch call replaces it with a new one.
     */
    public static CountDownLatch latchOf(RemoteFetcher fetcher) {
        return fetcher.latch;
    }

    // copy the body of url to dest
    private static void save(String url, String dest) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(dest)) {
            // Copies in chunks of up to 5120 bytes, writing only the count that each read
            // returned.
            byte[] buffer = new byte[5120];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
    }
}
