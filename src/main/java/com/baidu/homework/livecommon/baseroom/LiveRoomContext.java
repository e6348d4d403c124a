package com.baidu.homework.livecommon.baseroom;

/** A room page that can name its lesson (course and lesson ids), e.g. for the debug page. */
public interface LiveRoomContext {
    RoomInfoProvider.RoomIdPair getLessonInfo();
}
