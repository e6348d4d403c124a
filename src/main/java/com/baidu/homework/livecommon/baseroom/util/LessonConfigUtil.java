package com.baidu.homework.livecommon.baseroom.util;

/** Whether the lesson's configuration turns intelligent concern on. */
public final class LessonConfigUtil {
    private LessonConfigUtil() {
    }

    public static boolean isEnabled(long courseId, long lessonId) {
        return RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId);
    }
}
