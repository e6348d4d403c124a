package com.dradenor.yike.mvp.util.audio;

/**
 * stop only pauses and keeps the player; release discards it and the listeners.
 */
public interface PlayController {

    void setListener(PlayListener listener);

    void playLocal(int num);

    void playRecent();

    /**
     * @param fromAssets true assets 内资源, false 线上地址
     */
    void playUrl(boolean fromAssets, String url);

    void stop();

    void release();

}
