package com.baidu.homework.livecommon.baseroom.aienterroom.data.store;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.AiRoomValue;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.EnterRoomData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The entry data of the AI lessons being entered, by course and lesson. */
public final class AiEnterRoomDataStore {
    public static final Companion Companion = new Companion();
    private static final Map<String, AiRoomValue> VALUES = new ConcurrentHashMap<>();

    private AiEnterRoomDataStore() {
    }

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    /** Stores the entry (replacing an earlier one of the same lesson) and returns its value. */
    public static AiRoomValue put(EnterRoomData data) {
        AiRoomValue value = data instanceof AiRoomValue ? (AiRoomValue) data : new AiRoomValue(data);
        VALUES.put(key(data.courseId, data.lessonId), value);
        return value;
    }

    /** The stored entry, or null. */
    public static AiRoomValue getValueForce(long courseId, long lessonId) {
        return VALUES.get(key(courseId, lessonId));
    }

    public static final class Companion {
        private Companion() {
        }

        /** The stored entry; an empty one (all ids 0) when none was stored. */
        public AiRoomValue getEnterRoomData(long courseId, long lessonId) {
            AiRoomValue value = getValueForce(courseId, lessonId);
            return value != null ? value : new AiRoomValue(new EnterRoomData(courseId, lessonId, 0L, null, 0L));
        }

        public AiRoomValue getValueForce(long courseId, long lessonId) {
            return AiEnterRoomDataStore.getValueForce(courseId, lessonId);
        }
    }
}
