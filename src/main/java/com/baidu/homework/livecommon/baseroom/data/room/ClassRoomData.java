/*
 * Wraps the shared room-data provider under this package's name. Every static factory forwards to
 * getInstance, which builds a new instance from the course and lesson ids on each call; none is
 * cached.
 */
package com.baidu.homework.livecommon.baseroom.data.room;

/**
 * A lesson's room data as the room's components read it ({@link com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider}).
 */
public class ClassRoomData extends com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider {
    protected ClassRoomData(long courseId, long lessonId) {
        super(courseId, lessonId);
    }

    /**
     * The one factory that constructs; create, obtain, load and get only forward to it.
     */
    public static ClassRoomData getInstance(long courseId, long lessonId) {
        return new ClassRoomData(courseId, lessonId);
    }

    public static ClassRoomData create(long courseId, long lessonId) {
        return getInstance(courseId, lessonId);
    }

    public static ClassRoomData obtain(long courseId, long lessonId) {
        return getInstance(courseId, lessonId);
    }

    public static ClassRoomData load(long courseId, long lessonId) {
        return getInstance(courseId, lessonId);
    }

    public static ClassRoomData get(long courseId, long lessonId) {
        return getInstance(courseId, lessonId);
    }
}
