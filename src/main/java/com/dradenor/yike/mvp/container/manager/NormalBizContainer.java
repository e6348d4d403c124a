package com.dradenor.yike.mvp.container.manager;

/**
 * The business container of ordinary rooms: paired lecture and interact containers, switched page
 * by page (see {@link ContainerManager}).
 */
public class NormalBizContainer extends ContainerManager {
    public NormalBizContainer(com.dradenor.yike.mvp.container.ContainerManager container, int interactType) {
        super(container, interactType);
    }
}
