// Stand-in for the company's shared database-model library (not served): the stored row of one
// cached playback video, with the columns the app reads and writes.
package com.db.model;

public class PlaybackScheduleModel {
    public long userid;
    public String videoId = "";
    public String resourceId = "";
    public int state;
    public String videoName = "";
    public String subTitle = "";
    public long courseId;
    public String courseName = "";
    public String courseTag = "";
    public String courseDateTitle = "";
    public int courseType;
    public int lessonIndex;
    public long fileSize;
    public long downloadSize;
    public long expDate;
    public int playProgress;
    public String jmpUrlForPlayback = "";
    public String jmpUrlForCourseIndex = "";
    public String teacherAvatar1 = "";
    public Object teacherInfo;
    public int isRhLesson;
    public String preJson = "";
    public String enterJson = "";
    public String taskJson = "";
    public long updateTime;
}
