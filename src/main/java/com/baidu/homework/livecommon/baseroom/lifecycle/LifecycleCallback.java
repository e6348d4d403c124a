package com.baidu.homework.livecommon.baseroom.lifecycle;

/**
 * One part of a room that is started when the room starts (or is switched) and stopped with it.
 */
public interface LifecycleCallback {
    void onStart();

    void onStop();
}
