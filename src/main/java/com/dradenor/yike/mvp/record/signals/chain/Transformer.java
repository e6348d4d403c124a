/*
 * Converts a chain's input into its result after all interceptors run.
 */
package com.dradenor.yike.mvp.record.signals.chain;

public interface Transformer<I, R> {
    R transform(I i);
}
