/*
 * Gives the inherited room-data provider for a lesson. get builds a new instance on each call.
 */
package com.baidu.homework.livecommon.baseroom.data.room;

import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;

/**
 * A lesson's room data, its stream address included ({@link ClassRoomData.ClassInfoProvider}).
 */
public class RoomDataManager extends ClassRoomData.ClassInfoProvider {
    protected RoomDataManager(long courseId, long lessonId) {
        super(courseId, lessonId);
    }

    public static RoomDataManager get(long courseId, long lessonId) {
        return new RoomDataManager(courseId, lessonId);
    }

    /**
     * An alias of get with the same result.
     */
    public static RoomDataManager getRoomData(long courseId, long lessonId) {
        return get(courseId, lessonId);
    }
}
