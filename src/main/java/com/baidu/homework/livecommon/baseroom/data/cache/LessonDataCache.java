package com.baidu.homework.livecommon.baseroom.data.cache;

import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;

/** A lesson's cached room data (room, live stream, class), read from the cached init-room answer. */
public class LessonDataCache extends ClassRoomData.ClassInfoProvider {
    protected LessonDataCache(long courseId, long lessonId) {
        super(courseId, lessonId);
    }

    public static LessonDataCache get(long courseId, long lessonId) {
        return new LessonDataCache(courseId, lessonId);
    }
}
