package com.baidu.homework.livecommon.baseroom.config;

import com.syronix.common.cache.CpuThreadConfig;

/** Per-lesson connection settings of the room. */
public final class RoomConfigHelper {
    /** Stored switch: the long connection may use its fast channel. */
    public static final String KEY_FAST_CHANNEL = "room_lcs_fast_channel";

    private RoomConfigHelper() {
    }

    public static boolean hasFastChannel(long courseId, long lessonId) {
        return CpuThreadConfig.getBoolean(KEY_FAST_CHANNEL + "_" + courseId + "_" + lessonId,
                CpuThreadConfig.getBoolean(KEY_FAST_CHANNEL, false));
    }
}
