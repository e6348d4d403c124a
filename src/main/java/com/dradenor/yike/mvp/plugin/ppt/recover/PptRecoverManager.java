package com.dradenor.yike.mvp.plugin.ppt.recover;

/** The courseware page recovery under the name the recover tasks use ({@link PageRecoverManager}). */
public final class PptRecoverManager {
    private PptRecoverManager() {
    }

    public static PageRecoverManager getInstance() {
        return PageRecoverManager.getInstance();
    }
}
