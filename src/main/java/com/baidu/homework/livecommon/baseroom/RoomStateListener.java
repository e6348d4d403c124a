/*
 * Room queries and callbacks: whether it is active, its finish, and numeric state changes.
 */
package com.baidu.homework.livecommon.baseroom;

public interface RoomStateListener {
    boolean isRoomActive();

    void onRoomFinished();

    void onRoomStateChanged(long state);
}
