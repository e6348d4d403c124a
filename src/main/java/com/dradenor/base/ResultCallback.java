package com.dradenor.base;

/**
 * One-shot result of an asynchronous step.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
