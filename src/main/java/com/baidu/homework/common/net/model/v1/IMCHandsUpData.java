package com.baidu.homework.common.net.model.v1;

/**
 * Hands-up signal (83208) of a student in a small-class room; Gson fills the fields.
 */
public class IMCHandsUpData {
    private long liveRoomId;
    private long lessonId;
    private long studentUid;

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getStudentUid() {
        return studentUid;
    }
}
