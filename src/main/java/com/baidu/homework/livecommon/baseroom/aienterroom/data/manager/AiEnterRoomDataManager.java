package com.baidu.homework.livecommon.baseroom.aienterroom.data.manager;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

/** Room info of an entered AI lesson, read by course and lesson. */
public final class AiEnterRoomDataManager {
    public static final AiEnterRoomDataManager INSTANCE = new AiEnterRoomDataManager();

    private AiEnterRoomDataManager() {
    }

    public LiveAiRoomInfo getDataByCourseId(long courseId, long lessonId) {
        return LiveAiRoomInfoCache.getValueForce(courseId, lessonId);
    }
}
