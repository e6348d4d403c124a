package com.baidu.homework.livecommon.baseroom.aienterroom.data.room;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;

/** The AI room's info for a lesson, as the entry flow loaded it; null when the lesson is no AI room. */
public final class AiEnterRoomInfo {
    public static final AiEnterRoomInfo INSTANCE = new AiEnterRoomInfo();

    private AiEnterRoomInfo() {
    }

    public LiveAiRoomInfo getRoomInfo(long courseId, long lessonId) {
        return AiRoomInfoRepository.Companion.getRoomInfo(courseId, lessonId);
    }
}
