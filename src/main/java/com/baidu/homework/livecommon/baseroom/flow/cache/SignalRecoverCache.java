package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The live signals recovered on entry, per course and lesson, for the room to replay. */
public final class SignalRecoverCache {
    private static final SignalRecoverCache INSTANCE = new SignalRecoverCache();
    private final Map<String, SignalRecover> values = new ConcurrentHashMap<>();

    private SignalRecoverCache() {
    }

    public static SignalRecoverCache getInstance() {
        return INSTANCE;
    }

    private static String key(long courseId, long lessonId) {
        return "signal_recover_" + courseId + "_" + lessonId;
    }

    public void storeValue(long courseId, long lessonId, SignalRecover value) {
        if (value == null) {
            values.remove(key(courseId, lessonId));
        } else {
            values.put(key(courseId, lessonId), value);
        }
    }

    /** The recovered signals of the lesson, or null. */
    public SignalRecover getValue_2(long courseId, long lessonId) {
        return values.get(key(courseId, lessonId));
    }

    public void clear() {
        values.clear();
    }
}
