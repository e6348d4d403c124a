package com.baidu.homework.livecommon.side;

/**
 * The teacher a student can follow from the chat room.
 */
public class FocusTeacherInfo {
    public long teacherUid;
    public String teacherAvatar = "";
    public String teacherName = "";
    public String teacherCharacter = "";
    public long teacherFansCnt;
    public int followStatus;
}
