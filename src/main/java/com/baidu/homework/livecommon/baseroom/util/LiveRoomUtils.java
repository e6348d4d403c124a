package com.baidu.homework.livecommon.baseroom.util;

/** Whether intelligent concern is available in the lesson's room: its switch is on. */
public final class LiveRoomUtils {
    private LiveRoomUtils() {
    }

    public static boolean isIntelligentConcernAvailable(long courseId, long lessonId) {
        return RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId);
    }
}
