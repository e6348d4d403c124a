/*
 * Request model for telling the server that an AI lesson's video reached its final frame.
 * buildInput fills the lesson id, end time and status, and getParams hands them to the base
 * request as its parameters.
 */
package com.dradenor.course_ai.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** Tells the server the AI lesson's video reached its last frame (the end of class). */
public class AiLastFrame {

    public static class Input extends InputBase {
        public long lessonId;
        public long endTime;
        public int status;

        /**
         * The constructor is private, so instances come only from buildInput; the fields set here
         * give the base request its class, path and POST method.
         */
        private Input() {
            __aClass = AiLastFrame.class;
            __url = "/courseai/room/lastframe";
            __method = METHOD_POST;
        }

        public static Input buildInput(long lessonId, long endTime, int status) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.endTime = endTime;
            input.status = status;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("endTime", endTime);
            params.put("status", status);
            return params;
        }
    }
}
