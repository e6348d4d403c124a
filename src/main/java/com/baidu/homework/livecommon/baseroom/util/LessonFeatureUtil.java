package com.baidu.homework.livecommon.baseroom.util;

/** Whether the lesson's room turns on following the students a teacher cares about. */
public final class LessonFeatureUtil {
    private LessonFeatureUtil() {
    }

    public static boolean isEnabled(long courseId, long lessonId) {
        return RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId);
    }
}
