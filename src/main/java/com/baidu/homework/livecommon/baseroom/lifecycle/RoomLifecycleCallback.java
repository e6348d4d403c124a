package com.baidu.homework.livecommon.baseroom.lifecycle;

/**
 * A room-wide lifecycle part; live rooms hold it as a LifecycleCallback, playback pages as a
 * RoomCallback.
 */
public interface RoomLifecycleCallback extends LifecycleCallback, com.baidu.homework.livecommon.baseroom.callback.RoomCallback {
}
