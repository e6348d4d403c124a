/*
 * Builds the POST that adds video marks to a lesson. The class has no reply fields. buildInput
 * stores the lesson id and two strings, and getParams sends all three under the field names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** Adds the student's marks to a lesson video (signInfo: JSON list of the marks). */
public class LessonAddVdeoSign {

    public static class Input extends InputBase {
        public long lessonId;
        public String signInfo;
        public String extraInfo;

        private Input() {
            __aClass = LessonAddVdeoSign.class;
            __url = "/live/lesson/addvideosign";
            __method = METHOD_POST;
        }

        /**
         * Neither string is checked or parsed: signInfo must already be the JSON text, and nulls
         * are stored as is.
         */
        public static Input buildInput(long lessonId, String signInfo, String extraInfo) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.signInfo = signInfo;
            input.extraInfo = extraInfo;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Each call builds a new map, so callers may change it without affecting the Input.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("signInfo", signInfo);
            params.put("extraInfo", extraInfo);
            return params;
        }
    }
}
