package com.dradenor.base;

import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalInjector;

/**
 * A callback with one value. It also serves as a container block listener: a block change arrives
 * as its Boolean value.
 */
@FunctionalInterface
public interface Callback<T> extends SignalInjector.BlockListener {
    void callback(T value);

    @Override
    @SuppressWarnings("unchecked")
    default void onBlockChanged(boolean isBlocking) {
        callback((T) Boolean.valueOf(isBlocking));
    }
}
