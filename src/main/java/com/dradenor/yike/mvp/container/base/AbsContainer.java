package com.dradenor.yike.mvp.container.base;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * A container the room's container manager knows by its id (it joins the manager when made and
 * leaves it through {@link #registerSelf()}).
 */
public abstract class AbsContainer extends AbsAppContainer {
    protected AbsContainer(ContainerManager parent, String containerId) {
        super(parent, containerId);
    }

    /** The id of the container this holder stands for (under the names its users ask by). */
    public String getCreatedContainer() {
        return containerId;
    }

    public String getContainerParams() {
        return containerId;
    }
}
