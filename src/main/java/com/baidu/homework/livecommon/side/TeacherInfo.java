package com.baidu.homework.livecommon.side;

/**
 * The teacher of a recorded lesson.
 */
public class TeacherInfo {
    public long teacherUid;
}
