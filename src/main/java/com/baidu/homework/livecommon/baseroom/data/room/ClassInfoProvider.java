package com.baidu.homework.livecommon.baseroom.data.room;

import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;

/** A lesson's room data as the H5 plugin service reads it ({@link ClassRoomData.ClassInfoProvider}). */
public class ClassInfoProvider extends ClassRoomData.ClassInfoProvider {
    protected ClassInfoProvider(long courseId, long lessonId) {
        super(courseId, lessonId);
    }

    public static ClassInfoProvider getInstance(long courseId, long lessonId) {
        return new ClassInfoProvider(courseId, lessonId);
    }
}
