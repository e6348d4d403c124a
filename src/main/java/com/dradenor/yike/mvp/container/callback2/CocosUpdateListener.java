package com.dradenor.yike.mvp.container.callback2;

/**
 * Notified when a cocos update starts and when it ends.
 */
public interface CocosUpdateListener {

    void onUpdateStart();

    void onUpdateEnd();
}
