package com.baidu.homework.livecommon.room.callback;

import com.baidu.homework.livecommon.baseroom.BaseRoomData;

/** A live room as its plugins see it: its data and whether it is still running. */
public interface LiveRoomCallback {
    BaseRoomData getRoomData();

    boolean isRoomActive();
}
