/*
 * Defers a body of work until run() is called, then hands it a fresh inner emitter whose three
 * events are relayed to the callback field. subscribe stores that callback and returns the same
 * task, so a task can be built, subscribed and passed to an executor in one expression. subscribe
 * must be called before the body emits anything.
 */
package com.fenmetra.feature.crypto.callback;

/**
 * A deferred piece of work. Nothing runs until run() is called; the body is then given an emitter
 * callback, which forwards each of its events to the callback attached by subscribe.
 */
public class Task<T> implements Runnable {

    /**
     * the work itself; it answers through the emitter
     */
    public interface Body<T> {
        void run(AbstractErrorCallback<T> emitter);
    }

    private final Body<T> body;
    /**
     * volatile so that a callback stored on the subscribing thread is seen by a body that emits on
     * an executor thread.
     */
    private volatile AbstractErrorCallback callback;

    public Task(Body<T> body) {
        this.body = body;
    }

    /**
     * attach the callback the emitter forwards to
     */
    public Task<T> subscribe(AbstractErrorCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * run the body with an emitter bound to the attached callback
     */
    @Override
    public void run() {
        body.run(new Emitter());
    }

    // forwards all three events to the callback attached at the time of the event
    private class Emitter extends AbstractErrorCallback<T> {
        @Override
        public void onError(Throwable error) {
            callback.onError(error);
        }

        @Override
        public void onSuccess(T value) {
            callback.onSuccess(value);
        }

        @Override
        public void onResult(T value) {
            callback.onResult(value);
        }
    }
}
