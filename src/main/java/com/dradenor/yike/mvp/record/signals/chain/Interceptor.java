/*
 * Defines a chain step that may pass input onward via proceed.
 */
package com.dradenor.yike.mvp.record.signals.chain;

public interface Interceptor<T, R> {
    R intercept(Chain<T, R> chain);

    public interface Chain<T, R> {
        T getInput();
        R proceed(T input);
    }
}
