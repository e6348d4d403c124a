package com.baidu.homework.livecommon.base;

/**
 * Told when the player controls should hide after a while without touches.
 */
public interface ControlListener {
    void onAutoHide();
}
