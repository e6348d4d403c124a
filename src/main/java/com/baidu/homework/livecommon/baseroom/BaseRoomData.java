package com.baidu.homework.livecommon.baseroom;

/** Base of the data a live room keeps about itself. */
public abstract class BaseRoomData implements RoomData2 {
}
