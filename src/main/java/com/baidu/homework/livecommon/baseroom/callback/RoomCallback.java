package com.baidu.homework.livecommon.baseroom.callback;

/**
 * Started and stopped with the room page that holds it.
 */
public interface RoomCallback {
    void onStart();

    void onStop();
}
