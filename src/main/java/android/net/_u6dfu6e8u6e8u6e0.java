package android.net;

import com.fenmetra.feature.crypto.callback.Task;

/**
 * Makes deferred tasks.
 */
public class _u6dfu6e8u6e8u6e0 {

    /**
     * a task that runs the body once it is executed
     */
    public static <T> Task<T> _ۢ۟ۨۤ(Task.Body<T> body) {
        return new Task<>(body);
    }
}
