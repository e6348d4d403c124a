/*
 * Data holder for one home-page course card: the course fields, one lesson line and a list of
 * banner buttons. An instance created with new starts with empty strings, an empty LessonInfo and
 * empty lists rather than nulls. Its reader can then use those fields without null checks until
 * something overwrites them.
 */
package com.dradenor.yike.senior.homepagecourse.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One course card of the home page: the course, its lesson line and its banner buttons.
 */
public class HomePageCourseInfo extends BaseHomePageCourseInfo {
    public long courseId;
    public String courseName = "";
    public int courseType;
    public String subject = "";
    public int brandId;
    public String taskSummaryTitle = "";
    public String jmpUrlForCourseIndex = "";
    public LessonInfo lessonInfo = new LessonInfo();
    public List<BannerBtnListItem> bannerBtnList = new ArrayList<>();

    public static class LessonInfo implements java.io.Serializable {
        public String lessonText = "";
        public int isNowLesson;
    }

    public static class BannerBtnListItem implements java.io.Serializable {
        public String text = "";
        public String icon = "";
        public String url = "";
        public List<String> nloginfo = new ArrayList<>();
    }
}
