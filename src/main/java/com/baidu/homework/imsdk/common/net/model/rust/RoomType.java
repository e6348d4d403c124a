package com.baidu.homework.imsdk.common.net.model.rust;

/**
 * Kind of room a long connection serves.
 */
public enum RoomType {
    DEFAULT,
    AI_ROOM,
    LBP_ROOM,
    MIX_ROOM
}
