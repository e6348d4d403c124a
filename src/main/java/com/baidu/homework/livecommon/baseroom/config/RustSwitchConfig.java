package com.baidu.homework.livecommon.baseroom.config;

import com.baidu.homework.livecommon.baseroom.flags.RoomFlags;

/** Whether a lesson's interactions come from the native (rust) signal engine. */
public final class RustSwitchConfig {
    private RustSwitchConfig() {
    }

    public static boolean isRustEnabled(long courseId, long lessonId) {
        return RoomFlags.isNativeEnabled();
    }
}
