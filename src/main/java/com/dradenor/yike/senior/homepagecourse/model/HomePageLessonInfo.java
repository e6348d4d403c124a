package com.dradenor.yike.senior.homepagecourse.model;

/**
 * The lesson card of the home page: the student's next lesson and the link to all lessons.
 */
public class HomePageLessonInfo extends BaseHomePageCourseInfo {
    public OneNowLesson oneNowLesson = new OneNowLesson();
    public String jumpUrlToMore = "";

    public static class OneNowLesson implements java.io.Serializable {
        public long courseId;
        public long lessonId;
        public String courseName = "";
        public int courseType;
        public String courseSubject = "";
        public String thirdTitle = "";
        public int brandId;
        public String jumpUrl = "";
        public String jmpUrlForCourseIndex = "";
        /** Start time, seconds since the epoch. */
        public long startTime;
        public int lessonStatus;
        public String aheadClassText = "";
        public String enterClassText = "";
    }
}
