package com.baidu.homework.livecommon.baseroom.util;

/** Whether intelligent attention is available in the lesson's room: its switch is on. */
public final class LiveRoomUtil {
    private LiveRoomUtil() {
    }

    public static boolean isAttentionAvailable(long courseId, long lessonId) {
        return RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId);
    }
}
