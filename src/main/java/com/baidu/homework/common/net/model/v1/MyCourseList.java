/*
 * Holds one page of the student's course list: the hasMore flag, the course cards and the filter
 * tags. Every list and nested object starts as a new empty instance, so a freshly built object has
 * no null lists or nested objects. ListItem is also the element type of MyCourseInfo's list,
 * through a subclass.
 */
package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the student's courses, with the filter tags of the course list.
 */
public class MyCourseList implements Serializable {
    public int hasMore;
    public List<ListItem> homePageMyCourseList = new ArrayList<>();
    public TagList tagList = new TagList();

    /**
     * Extended by MyCourseInfo.HomePageMyCourseListItem, so fields added here also appear in that
     * reply type.
     */
    public static class ListItem implements Serializable {
        public long courseId;
        public String courseName = "";
        public int courseType;
        public String subject = "";
        public int brandId;
        /** Courses are grouped under this status text. */
        public int courseStatus;
        public String courseStatusDesc = "";
        public String onlineTime = "";
        public String taskSummaryTitle = "";
        public String jmpUrlForCourseIndex = "";
        public TeacherInfo courseTeacherInfo = new TeacherInfo();
        public List<String> teacherAvatarList = new ArrayList<>();
        /**
         * Starts as a new LessonInfo, so isNowLesson reads 0 and the strings are empty until
         * filled.
         */
        public LessonInfo lessonInfo = new LessonInfo();

        /** The lesson line of a course card; isNowLesson 1 marks a lesson on now. */
        public static class LessonInfo implements Serializable {
            public String lessonText = "";
            public int isNowLesson;
            public String lessonAheadIcon = "";
        }
    }

    public static class TagList implements Serializable {
        public List<SubjectListItem> subjectList = new ArrayList<>();
        public List<CourseTypeListItem> typeList = new ArrayList<>();
        public List<CourseStatusListItem> statusList = new ArrayList<>();

        public static class SubjectListItem implements Serializable {
            public int typeId;
            public String typeName = "";
        }

        public static class CourseTypeListItem implements Serializable {
            public int typeId;
            public String typeName = "";
        }

        /**
         * Here the names are tageId and tagName, unlike typeId and typeName in the two other tag
         * kinds, so code reading status tags must use these names.
         */
        public static class CourseStatusListItem implements Serializable {
            public int tageId;
            public String tagName = "";
        }
    }
}
