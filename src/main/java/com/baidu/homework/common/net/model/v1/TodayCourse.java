package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;

/**
 * Today's lessons for the lesson banner, with the credit button.
 */
public class TodayCourse implements Serializable {
    public NowLessonInfo nowLessonInfo = new NowLessonInfo();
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
            __aClass = TodayCourse.class;
            __url = "/course/index/todaycourse";
            __method = METHOD_GET;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
