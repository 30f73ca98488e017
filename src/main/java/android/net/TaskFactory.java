/*
 * A static factory that builds one new Task around the given body on each call and adds nothing
 * else.
 */
package android.net;

import com.fenmetra.feature.crypto.callback.Task;

/**
 * Makes deferred tasks.
 */
public class TaskFactory {

    /**
     * a task that runs the body once it is executed
     */
    public static <T> Task<T> create(Task.Body<T> body) {
        return new Task<>(body);
    }
}
