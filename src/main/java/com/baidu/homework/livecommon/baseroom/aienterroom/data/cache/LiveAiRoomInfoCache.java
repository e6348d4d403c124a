/*
 * Holds at most one room info per course and lesson pair for the life of the process, in a static
 * concurrent map that any thread may read or write. Storing null removes the pair, and clear
 * empties the whole cache.
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.data.cache;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The room info of the AI lessons entered in this process, by course and lesson. */
public final class LiveAiRoomInfoCache {
    public static final LiveAiRoomInfoCache INSTANCE = new LiveAiRoomInfoCache();
    private static final Map<String, LiveAiRoomInfo> INFOS = new ConcurrentHashMap<>();

    private LiveAiRoomInfoCache() {
    }

    /**
     * The underscore keeps ids apart: course 12 and lesson 345 give "12_345", while course 1 and
     * lesson 23 give "1_23" and course 12 and lesson 3 give "12_3".
     */
    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public static void put(long courseId, long lessonId, LiveAiRoomInfo info) {
        // A ConcurrentHashMap cannot hold null values, so a null info removes the entry instead.
        if (info == null) {
            INFOS.remove(key(courseId, lessonId));
        } else {
            INFOS.put(key(courseId, lessonId), info);
        }
    }

    /** The stored info, or null. */
    public static LiveAiRoomInfo getValueForce(long courseId, long lessonId) {
        return INFOS.get(key(courseId, lessonId));
    }

    public static LiveAiRoomInfo get(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public static LiveAiRoomInfo getRoomInfo(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public static void clear() {
        INFOS.clear();
    }
}
