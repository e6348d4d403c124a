/*
 * Holds the home page's course card, with courseInfo starting as an empty CardCourseInfo and its
 * text fields as empty strings.
 */
package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * The course card of the home page.
 */
public class CardNewCourseInfo implements Serializable {
    public CardCourseInfo courseInfo = new CardCourseInfo();

    public static class CardCourseInfo implements Serializable {
        public long courseId;
        public long lessonId;
        public String outlineTitle = "";
        public String subject = "";
        public String cardTitle = "";
        public String cardDesc = "";
        public String taskbrief = "";
        public String taskbutton = "";
        /** 2 and 3 show the card as live. */
        public int courseStatus;
        public int hasMoreCourse;
        public String jumpUrl = "";
    }
}
