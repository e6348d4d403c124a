package com.baidu.homework.livecommon.baseroom.config;

import com.baidu.homework.livecommon.baseroom.util.RoomSwitchUtil;

/** Whether a room's long connection may use the fast channel (a switch of the room's data). */
public final class FastChannelHelper {
    public static final String SWITCH_FAST_CHANNEL = "fastChannel";

    private FastChannelHelper() {
    }

    public static boolean hasFastChannel(long courseId, long lessonId) {
        return RoomSwitchUtil.Switches.isSwitchOn(courseId, lessonId, SWITCH_FAST_CHANNEL);
    }
}
