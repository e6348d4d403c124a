package com.dradenor.yike.mvp.container.impl.cocos.jsb;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * Called with the container once it is ready.
 */
public interface ContainerListener {
    void onContainerReady(AbsAppContainer container);

    /** The container failed an operation and went on anyway: same as {@link #onContainerReady}. */
    default void onContainerChanged(AbsAppContainer container) {
        onContainerReady(container);
    }

    /** The container could not restart: same as {@link #onContainerReady}. */
    default void onRestartFailed(AbsAppContainer container) {
        onContainerReady(container);
    }
}
