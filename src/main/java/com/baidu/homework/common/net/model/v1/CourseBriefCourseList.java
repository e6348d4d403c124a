package com.baidu.homework.common.net.model.v1;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The student's courses for the home page: the next lesson and a short course list.
 */
public class CourseBriefCourseList implements Serializable {
    public NowLessonInfo nowLessonInfo = new NowLessonInfo();
    public MyCourseInfo myCourseInfo = new MyCourseInfo();

    public static class NowLessonInfo implements Serializable {
        /** The next lesson, as the home page's lesson card reads it. */
        public JsonObject oneNowLesson;
        public String jumpUrlToMore = "";
    }

    public static class MyCourseInfo implements Serializable {
        public long cacheTTL;
        public int hasMore;
        public String jmpUrlForMore = "";
        public List<CourseListItem> photoSearchCourseList = new ArrayList<>();

        public static class CourseListItem implements Serializable {
            public long courseId;
            public String courseName = "";
            public int courseType;
            public String subject = "";
            public int brandId;
            public String taskSummaryTitle = "";
            public String jmpUrlForCourseIndex = "";
            public JsonObject lessonInfo;
            public List<JsonObject> bannerBtnList = new ArrayList<>();
        }
    }
}
