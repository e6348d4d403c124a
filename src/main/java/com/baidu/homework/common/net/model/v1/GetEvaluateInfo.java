/*
 * Asks, with a GET keyed by course id, which lesson of the course is open for teacher rating, and
 * reads back that lesson id. buildInput sets the only parameter, and getParams sends it as
 * courseId.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The lesson of a course whose teachers the student can rate now.
 */
public class GetEvaluateInfo implements Serializable {
    public long lessonId;

    public static class Input extends InputBase {
        public long courseId;

        private Input() {
            __aClass = GetEvaluateInfo.class;
            __url = "/course/evaluate/getinfo";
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
