/*
 * Splits a job's outcome into onError, which every subclass must implement, and onSuccess, which
 * forwards to the empty onResult unless overridden.
 */
package com.fenmetra.feature.crypto.callback;

/**
 * Callback of an asynchronous job. An error must be handled; a success is handed to onResult
 * unless a subclass takes it itself.
 */
public abstract class AbstractErrorCallback<T> {

    /**
     * the job failed
     */
    public abstract void onError(Throwable error);

    /**
     * the job succeeded; hands the value to onResult by default
     */
    public void onSuccess(T value) {
        // A subclass that overrides onSuccess without calling super keeps onResult from running.
        onResult(value);
    }

    /**
     * the value of a successful job; does nothing by default
     */
    public void onResult(T value) {
    }
}
