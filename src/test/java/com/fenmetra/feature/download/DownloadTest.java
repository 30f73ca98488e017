/*
 * Exercises the download, image-cache and mirror-fetch code over real HTTP on loopback. Each call
 * is judged by the single answer it delivers, the files it leaves in the app cache directory, and
 * the number of requests the server recorded. Every test queues canned responses first (full
 * bodies, chunked bodies cut off mid-stream, error codes), then makes the call and blocks on an
 * Answer queue or a future for at most ten seconds. Request counts make retries, cache hits and
 * mirror fallback visible. The server is started before and closed after every test.
 */
package com.fenmetra.feature.download;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elrovel.sdk.utils.AppContextProvider;
import com.fenmetra.feature.crypto.callback.AbstractErrorCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mirrorb.android.ddm.DdmCheck;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.SocketEffect;
import okio.Buffer;

/** Downloader, DrawableManager and RemoteFetcher against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86400000, used to age the cached image by
     * moving its modification time back.
     */
    private static final long DAY = 86400000L;
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and its
     * own response queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registered before each test, ahead of every call into the download code.
        AppContextProvider.setContext(app);
        // Port 0 lets the system pick a free loopback port; server.url(...) then builds URLs with
        // that port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() {
        // Closing after each test frees the port and drops any responses a test left queued.
        server.close();
    }

    /** Collects the single answer of a callback; onResult and onError each put one entry. */
    static class Answer<T> extends AbstractErrorCallback<T> {
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        @Override
        public void onError(Throwable error) {
            queue.add(error);
        }

        @Override
        public void onResult(T value) {
            // A LinkedBlockingQueue rejects null, so a null result is queued as a marker string.
            // That makes the test's type checks fail instead of making add throw.
            queue.add(value == null ? "null result" : value);
        }

        Object take() throws InterruptedException {
            // poll gives null after ten seconds without an answer, and the assert turns that into
            // a test failure instead of a hang.
            Object answer = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer in time", answer);
            return answer;
        }
    }

    private static MockResponse ok(byte[] body) {
        return new MockResponse.Builder().body(new Buffer().write(body)).build();
    }

    // a chunked body cut off halfway, so the client has written part of it when the read fails
    private static MockResponse cut() {
        // new char[20000] is all '\0', so the replace yields 20000 'x' characters split into 20
        // chunks of 1000. The connection is shut down while that body is being sent.
        return new MockResponse.Builder().chunkedBody(new String(new char[20000]).replace('\0', 'x'), 1000)
                .onResponseBody(SocketEffect.ShutdownConnection.INSTANCE).build();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 3 × 2 image; assertBitmap checks the width 3 to tell this picture apart from any other
        // drawable.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void downloadHandsTheFileAfterAFailedTry() throws Exception {
        byte[] body = "hello, download".getBytes("UTF-8");
        // The first try is cut off and the second succeeds. Two requests, plus a file holding
        // exactly the body, show that nothing of the cut try was kept.
        server.enqueue(cut());
        server.enqueue(ok(body));
        File dest = new File(app.getCacheDir(), "dl.txt");
        Answer<File> answer = new Answer<>();
        Downloader.download(server.url("/f").toString(), dest.getPath(), 0, answer);
        Object file = answer.take();
        assertEquals(dest, file);
        assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void lastRetryGivesAnErrorAndLeavesNoPartialFile() throws Exception {
        for (int i = 0; i < 6; i++) {
            server.enqueue(cut());
        }
        File dest = new File(app.getCacheDir(), "part.txt");
        Answer<File> answer = new Answer<>();
        Downloader.download(server.url("/f").toString(), dest.getPath(), 0, answer);
        // The final failure reaches the callback as a RuntimeException in place of a File.
        assertTrue(answer.take() instanceof RuntimeException);
        // tries 0 to 5, then the error
        assertEquals(6, server.getRequestCount());
        assertFalse(dest.exists());
    }

    @Test
    public void loadDrawableReusesAFreshCacheAndDownloadsAgainOtherwise() throws Exception {
        byte[] png = png();
        for (int i = 0; i < 3; i++) {
            server.enqueue(ok(png));
        }
        String url = server.url("/img.png").toString();
        // Deleted first, so a cache file left by an earlier run can't serve the first load without
        // a request.
        File cached = new File(app.getCacheDir(), DdmCheck.cacheNameOf(url));
        cached.delete();
        DrawableManager manager = DrawableManager.getInstance();

        // With no cache, the first load makes one request, and the cache file then holds exactly
        // the PNG bytes.
        assertBitmap(load(manager, url));
        assertEquals(1, server.getRequestCount());
        assertEquals(png.length, cached.length());

        // two days old: reused, its file closed after each read
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 2 * DAY));
        // Counts this process's open descriptors in /proc/self/fd, which exists only on Linux.
        // Thirty loads that each left the file open would raise the count by 30, past the slack of
        // 10.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 30; i++) {
            assertBitmap(load(manager, url));
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        assertEquals(1, server.getRequestCount());

        // older than three days: downloaded again
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 3 * DAY - 60000));
        assertBitmap(load(manager, url));
        assertEquals(2, server.getRequestCount());

        // fresh but empty: downloaded again
        Files.write(cached.toPath(), new byte[0]);
        assertBitmap(load(manager, url));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void loadDrawableGivesAnErrorWhenTheDownloadFails() throws Exception {
        // A dispatcher answers every request with 404, so every try the loader makes fails,
        // however many there are.
        server.setDispatcher(new mockwebserver3.QueueDispatcher() {
            @Override
            public MockResponse dispatch(mockwebserver3.RecordedRequest request) {
                return new MockResponse.Builder().code(404).build();
            }
        });
        Object answer = load(DrawableManager.getInstance(), server.url("/missing.png").toString());
        assertTrue(answer instanceof Exception);
    }

    private static Object load(DrawableManager manager, String url) throws InterruptedException {
        Answer<Drawable> answer = new Answer<>();
        manager.loadDrawable(url, answer);
        return answer.take();
    }

    private static void assertBitmap(Object answer) {
        // The message prints the answer itself, so an exception that came back in place of a
        // drawable shows up in the failure.
        assertTrue(String.valueOf(answer), answer instanceof BitmapDrawable);
        assertEquals(3, ((BitmapDrawable) answer).getBitmap().getWidth());
    }

    @Test
    public void remoteFetcherFallsBackToTheSecondMirror() throws Exception {
        // The first mirror answers 500 and the second answers 200 with the body.
        server.enqueue(new MockResponse.Builder().code(500).build());
        server.enqueue(ok("from mirror 2".getBytes("UTF-8")));
        File dest = new File(app.getCacheDir(), "fetched.txt");
        String fetched = fetch(dest, server.url("/m1").toString(), server.url("/m2").toString());
        assertEquals(dest.getPath(), fetched);
        assertEquals("from mirror 2", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
        // Discards the first recorded request, to /m1, so that the next one can be checked as the
        // fallback to /m2.
        server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/m2", server.takeRequest(1, TimeUnit.SECONDS).getTarget());
    }

    @Test
    public void remoteFetcherReturnsNullWhenBothMirrorsFail() throws Exception {
        server.enqueue(new MockResponse.Builder().code(500).build());
        server.enqueue(new MockResponse.Builder().code(404).build());
        File dest = new File(app.getCacheDir(), "none.txt");
        // With both mirrors failing, fetch gives null and writes no destination file.
        assertNull(fetch(dest, server.url("/m1").toString(), server.url("/m2").toString()));
        assertFalse(dest.exists());
    }

    /**
     * A fetch that never returns fails the test through get's TimeoutException after ten seconds.
     */
    private static String fetch(File dest, String... items) throws Exception {
        // fetch blocks its caller, so it runs on its own thread with a bounded wait
        return Executors.newSingleThreadExecutor()
                .submit(() -> new RemoteFetcher(dest.getPath()).fetch(Arrays.asList(items)))
                .get(10, TimeUnit.SECONDS);
    }
}
