/*
 * Marker type with no members; RoomContext uses it as the bound for its room data.
 */
package com.baidu.homework.livecommon.baseroom;

public interface RoomData2 {
}
