package com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry;

/**
 * Entrance control interface.
 */
public interface EntryController {

    /**
     * show
     */
    void show();

    /**
     * hide
     */
    void hide();

    /**
     * 移除
     */
    void remove();
}
