package com.baidu.homework.livecommon.baseroom.env;

import com.baidu.homework.livecommon.baseroom.flags.RoomFlags;

/** The environment a room runs in: whether its signals come from the native engine. */
public final class RoomEnv {
    private RoomEnv() {
    }

    /** True when the room's signals run through the native engine. */
    public static boolean current() {
        return RoomFlags.isNativeEnabled();
    }
}
