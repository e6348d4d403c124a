/*
 * Single-method contract for looking up an app container by name from a ContainerManager.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;

public interface ContainerFinder {
    AbsAppContainer findContainer(ContainerManager manager, String containerName);
}
