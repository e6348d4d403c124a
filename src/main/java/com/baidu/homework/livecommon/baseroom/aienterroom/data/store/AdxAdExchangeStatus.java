package com.baidu.homework.livecommon.baseroom.aienterroom.data.store;

/** Object view of {@link AiEnterRoomDataStore} for callers that cast the value themselves. */
public final class AdxAdExchangeStatus {
    public static final AdxAdExchangeStatus instance = new AdxAdExchangeStatus();

    private AdxAdExchangeStatus() {
    }

    public Object getValueForce(long courseId, long lessonId) {
        return AiEnterRoomDataStore.getValueForce(courseId, lessonId);
    }
}
