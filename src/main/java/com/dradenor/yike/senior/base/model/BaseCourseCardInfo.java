package com.dradenor.yike.senior.base.model;

/**
 * A lesson as the course cards show it: course and lesson, its state and times, and where a tap
 * leads (the live room or the course page).
 */
public class BaseCourseCardInfo {
    public long courseId;
    public long lessonId;
    public String lessonName = "";
    public String lessonTypeDesc = "";
    public int lessonType;
    /** Start time, seconds since the epoch. */
    public long startTime;
    public String enterClassTitle = "";
    public String aheadClassTitle = "";
    public int teacherAdvanceEnterSecond;
    public String jmpUrlForLive = "";
    public String jmpUrlForCourseIndex = "";
    public int lessonBannerHasCourseType;
    public int brandId;
    public int liveType;
    public int courseType;
    public String courseSubject = "";
}
