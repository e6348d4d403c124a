package com.baidu.homework.livecommon.baseroom.aienterroom.data;

/** One request to enter an AI lesson: the ids, the route it came from and when it was made. */
public class EnterRoomData {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public String uri;
    public long enterTime;

    public EnterRoomData(long courseId, long lessonId, long liveRoomId, String uri, long enterTime) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.uri = uri;
        this.enterTime = enterTime;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    @Override
    public String toString() {
        return "EnterRoomData{courseId=" + courseId + ", lessonId=" + lessonId + ", liveRoomId=" + liveRoomId
                + ", uri=" + uri + "}";
    }
}
