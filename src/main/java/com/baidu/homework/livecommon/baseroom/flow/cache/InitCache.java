package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingInit;

/**
 * Each lesson's first entry data ({@link TeachingInit}).
 */
public class InitCache extends BaseCache<TeachingInit> {
    private static final InitCache INSTANCE = new InitCache();

    private InitCache() {
    }

    public static InitCache getInstance() {
        return INSTANCE;
    }

    public TeachingInit getTeachingInit(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    /** After a switch to another room of the lesson, the stored room is that room. */
    public static void modifyBecauseChange(long courseId, long lessonId, long toLiveRoomId) {
        TeachingInit init = INSTANCE.getValueForce(courseId, lessonId);
        if (init != null && init.roomInfo != null && toLiveRoomId > 0) {
            init.roomInfo.liveRoomId = toLiveRoomId;
            INSTANCE.storeValue(courseId, lessonId, init);
        }
    }
}
