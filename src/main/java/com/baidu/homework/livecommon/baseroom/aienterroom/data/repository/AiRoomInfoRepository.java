/*
 * Exposes a single Companion object whose getRoomInfo reads the process-wide AI room info cache,
 * returning null when nothing is stored for that course and lesson.
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.data.repository;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

/** Where the AI room's pages read the room info of their lesson. */
public final class AiRoomInfoRepository {
    public static final Companion Companion = new Companion();

    /**
     * Never instantiated; callers go through Companion.
     */
    private AiRoomInfoRepository() {
    }

    public static final class Companion {
        private Companion() {
        }

        public LiveAiRoomInfo getRoomInfo(long courseId, long lessonId) {
            return LiveAiRoomInfoCache.getValueForce(courseId, lessonId);
        }
    }
}
