package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether the student may switch the class of a course (canAdjustCourse 1): the notice to
 * confirm and the page that does it, or why not (errDesc).
 */
public class Studentadjustcourse implements Serializable {
    public int canAdjustCourse;
    public String errDesc = "";
    public String adjustCourseInform = "";
    public String url = "";

    public static class Input extends InputBase {
        public long courseId;

        private Input() {
            __aClass = Studentadjustcourse.class;
            __url = "/course/adjust/studentadjustcourse";
            __method = METHOD_GET;
        }

        public static Input buildInput(long courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
