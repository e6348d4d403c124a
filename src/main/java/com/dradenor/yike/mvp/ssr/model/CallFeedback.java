/*
 * Request and response type of the call-feedback submit: Input.buildInput fills the five fields,
 * and getParams sends them as the parameters of a POST to the submit path, with CallFeedback named
 * as the reply class.
 */
package com.dradenor.yike.mvp.ssr.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the student's feedback to a call from the teacher: listen (1) or hang up (2).
 */
public class CallFeedback implements Serializable {

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long interactId;
        public int bizType;
        public int action;

        /**
         * Private, so inputs are made only through buildInput; the base fields set here name the
         * reply class, the path and the method.
         */
        private Input() {
            __aClass = CallFeedback.class;
            __url = "/interactproxy/api/submit";
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId, long lessonId, long interactId, int bizType, int action) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.interactId = interactId;
            input.bizType = bizType;
            input.action = action;
            return input;
        }

        /**
         * Keys match the field names, and every value is a boxed primitive, so none is null.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("interactId", interactId);
            params.put("bizType", bizType);
            params.put("action", action);
            return params;
        }
    }
}
