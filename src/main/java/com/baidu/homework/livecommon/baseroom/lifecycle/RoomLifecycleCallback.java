package com.baidu.homework.livecommon.baseroom.lifecycle;

/**
 * A room-wide lifecycle part.
 */
public interface RoomLifecycleCallback extends LifecycleCallback {
}
