package com.baidu.homework.livecommon.baseroom.flags;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.syronix.common.cache.CpuThreadConfig;

/** Switches of the room's signal engine, and the record of each room entry. */
public final class RoomFlags {
    /** Stored switch: signals run through the native (rust) engine instead of local parsing. */
    public static final String KEY_NATIVE_SIGNAL = "room_native_signal_enabled";

    private RoomFlags() {
    }

    public static boolean isNativeEnabled() {
        return CpuThreadConfig.getBoolean(KEY_NATIVE_SIGNAL, false);
    }

    /** Records an entry: room type (2 = AI lesson) and signal mode (2 = native, 0 = local). */
    public static void recordEnter(long courseId, long lessonId, long videoId, int roomType, int signalMode) {
        RoomStatEvent.report(RoomStatEvent.ENTER_ROOM, courseId, lessonId, "videoId", String.valueOf(videoId),
                "roomType", String.valueOf(roomType), "signalMode", String.valueOf(signalMode));
    }
}
