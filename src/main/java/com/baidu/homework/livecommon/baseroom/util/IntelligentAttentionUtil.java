package com.baidu.homework.livecommon.baseroom.util;

/** Whether the lesson's room supports intelligent attention: its switch is on. */
public final class IntelligentAttentionUtil {
    private IntelligentAttentionUtil() {
    }

    public static boolean isSupported(long courseId, long lessonId) {
        return RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId);
    }
}
