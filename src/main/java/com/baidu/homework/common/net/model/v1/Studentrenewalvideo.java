/*
 * Sends a POST to /course/playback/studentrenewalvideo with only the course id; the response class
 * declares no fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Renews the playback access of a course.
 */
public class Studentrenewalvideo implements Serializable {

    public static class Input extends InputBase {
        public long courseId;

        private Input() {
            __aClass = Studentrenewalvideo.class;
            __url = "/course/playback/studentrenewalvideo";
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // courseId is a long, so it goes into the map boxed as a Long, not as a string.
            params.put("courseId", courseId);
            return params;
        }
    }
}
