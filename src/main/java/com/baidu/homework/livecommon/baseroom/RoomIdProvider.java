package com.baidu.homework.livecommon.baseroom;

import com.dradenor.yike.screen.RoomId;

/**
 * A page that belongs to one lesson of one course.
 */
public interface RoomIdProvider {

    RoomId getRoomId();
}
