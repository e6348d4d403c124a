/*
 * Fetches the pop-ups left for the student after course tasks with a GET to
 * /coursetask/popup/getpopups, for one course, lesson and scene. Both reply lists start empty, so
 * a reply without them still gives lists that are safe to iterate.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pop-ups waiting for the student after course tasks: star tips first, then medals.
 */
public class CourseTaskPopup implements Serializable {
    public List<TaskItem> task = new ArrayList<>();
    public List<MedalItem> medal = new ArrayList<>();

    /** A star earned for a task; starTips is the picture of the pop-up. */
    public static class TaskItem implements Serializable {
        public String starTips = "";
    }

    public static class MedalItem implements Serializable {
        public String medalUrl = "";
        public String medalTips = "";
        public String medalDesc = "";
    }

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public int scene;

        private Input() {
            __aClass = CourseTaskPopup.class;
            __url = "/coursetask/popup/getpopups";
            __method = METHOD_GET;
        }

        /**
         * The three values are taken as given; scene is passed through unchanged.
         */
        public static Input buildInput(long courseId, long lessonId, int scene) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.scene = scene;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // The longs and the int are autoboxed, so all three keys always carry non-null
            // numbers.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("scene", scene);
            return params;
        }
    }
}
