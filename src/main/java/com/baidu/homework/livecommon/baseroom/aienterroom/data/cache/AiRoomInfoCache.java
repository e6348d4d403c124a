package com.baidu.homework.livecommon.baseroom.aienterroom.data.cache;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

/**
 * The entry data of the AI lessons entered ({@link LiveAiRoomInfoCache}), as the AI room's
 * components read it.
 */
public final class AiRoomInfoCache {
    public static final AiRoomInfoCache INSTANCE = new AiRoomInfoCache();
    public static final AiRoomInfoCache instance = INSTANCE;
    public static final AiRoomInfoCache Companion = INSTANCE;

    private AiRoomInfoCache() {
    }

    public LiveAiRoomInfo getValueForce(long courseId, long lessonId) {
        return LiveAiRoomInfoCache.getValueForce(courseId, lessonId);
    }

    public LiveAiRoomInfo getRoomInfo(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }
}
