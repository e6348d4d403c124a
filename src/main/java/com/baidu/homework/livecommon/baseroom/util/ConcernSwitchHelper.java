package com.baidu.homework.livecommon.baseroom.util;

/** Whether the lesson's room switch for intelligent concern (following the students a teacher cares about) is on. */
public final class ConcernSwitchHelper {
    private ConcernSwitchHelper() {
    }

    public static boolean isSwitchOn(long courseId, long lessonId) {
        return RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId);
    }
}
