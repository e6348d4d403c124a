package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;

/**
 * First page of the course tab: the student's courses, today's lessons and the credit button.
 */
public class CourseMainIndex implements Serializable {
    public MyCourseList myCourseList = new MyCourseList();
    public NowLessonInfo nowLessonInfo = new NowLessonInfo();
    /** 1 when the courses viewed before must be refreshed. */
    public int isRefreshViewedCourse;
    public UseScoreBtnItem useScoreBtnItem = new UseScoreBtnItem();

    /** The credit (score) button of the course tab: shown when show is 1. */
    public static class UseScoreBtnItem implements Serializable {
        public int show;
        public String url = "";
        public String icon = "";
        public String text = "";
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = CourseMainIndex.class;
            __url = "/course/index/mainindex";
            __method = METHOD_GET;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
