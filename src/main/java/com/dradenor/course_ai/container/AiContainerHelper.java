package com.dradenor.course_ai.container;

import com.dradenor.yike.mvp.container.ContainerManager;

/** Helpers on the AI room's interaction containers. */
public final class AiContainerHelper {
    public static final AiContainerHelper INSTANCE = new AiContainerHelper();

    private AiContainerHelper() {
    }

    /** Closes the open interaction containers, as closing an interaction does. */
    public void reset() {
        ContainerManager.getInstance().reset(null);
    }
}
