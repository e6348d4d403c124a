package com.baidu.homework.livecommon.baseroom.aienterroom.data.store;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

/** The room info the server gave for an AI lesson, or null. */
public final class LiveInfoCache {
    private LiveInfoCache() {
    }

    public static LiveAiRoomInfo getValueForce(long courseId, long lessonId) {
        return LiveAiRoomInfoCache.getValueForce(courseId, lessonId);
    }
}
