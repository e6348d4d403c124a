package com.dradenor.yike.mvp.container.impl.cocos.jsb;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * Called with the container once it is ready.
 */
public interface ContainerListener {
    void onContainerReady(AbsAppContainer container);
}
