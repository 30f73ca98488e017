/*
 * Runs tasks on one shared cached thread pool, closes groups of closeables and counts down
 * latches. The pool reuses idle threads and creates new ones when none are free, so execute does
 * not wait for earlier tasks.
 */
package mirrorb.android.ddm;

import com.fenmetra.feature.crypto.callback.Task;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DdmGate {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Runs the task's body on a background thread. */
    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }

    /** Closes each non-null closeable, ignoring failures. */
    public static void closeAll(Closeable... closeables) {
        // A failing close does not stop the loop, so the closeables after it are still closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void closeQuietly(Closeable[] closeables) {
        closeAll(closeables);
    }

    public static void countDown(CountDownLatch latch) {
        latch.countDown();
    }

    // Opaque guard: a fixed value of the sign its callers accept.
    public static int guardValue() {
        return -1;
    }
}
