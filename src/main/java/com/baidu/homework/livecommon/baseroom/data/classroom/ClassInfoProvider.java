/*
 * Gives a lesson's room data, read through the inherited provider, from a set of static factories
 * keyed by course id and lesson id. Every factory forwards to get, which builds a new instance on
 * each call. No instance is shared or reused, and two calls with the same ids return distinct
 * objects.
 */
package com.baidu.homework.livecommon.baseroom.data.classroom;

import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;

/**
 * A lesson's room data as the room's components read it ({@link ClassRoomData.ClassInfoProvider}).
 */
public class ClassInfoProvider extends ClassRoomData.ClassInfoProvider {
    /**
     * The constructor is protected, so outside code goes through the factories while subclasses
     * can still extend the type.
     */
    protected ClassInfoProvider(long courseId, long lessonId) {
        super(courseId, lessonId);
    }

    public static ClassInfoProvider get(long courseId, long lessonId) {
        return new ClassInfoProvider(courseId, lessonId);
    }

    /**
     * Equivalent to get, like every other factory below.
     */
    public static ClassInfoProvider create(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }

    public static ClassInfoProvider getClassInfo(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }

    public static ClassInfoProvider getData(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }

    public static ClassInfoProvider obtain(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }

    public static ClassInfoProvider getRoomData(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }

    public static ClassInfoProvider getInstance(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }

    public static ClassInfoProvider of(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }
}
