package com.baidu.homework.livecommon.baseroom.aienterroom.data.store;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.AiRoomValue;

/** The entry data of an AI lesson (its ids, among them the live room id), or null. */
public final class InfoCache {
    private InfoCache() {
    }

    public static AiRoomValue getValueForce(long courseId, long lessonId) {
        return AiEnterRoomDataStore.getValueForce(courseId, lessonId);
    }
}
