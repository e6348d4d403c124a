package com.baidu.homework.livecommon.baseroom.data;

/** A lesson's class data for the room's components ({@link ClassRoomData}). */
public class ClassData {

    /** The student's room, lesson and class of a lesson ({@link ClassRoomData.ClassInfoProvider}). */
    public static class ClassInfoProvider extends ClassRoomData.ClassInfoProvider {
        protected ClassInfoProvider(long courseId, long lessonId) {
            super(courseId, lessonId);
        }

        public static ClassInfoProvider findClassInfo(long courseId, long lessonId) {
            return new ClassInfoProvider(courseId, lessonId);
        }
    }
}
