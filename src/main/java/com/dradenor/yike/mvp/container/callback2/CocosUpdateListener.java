package com.dradenor.yike.mvp.container.callback2;

/**
 * Notified whether a cocos update succeeded or failed.
 */
public interface CocosUpdateListener {

    void onUpdateSuccess();

    void onUpdateFail();
}
