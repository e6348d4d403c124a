/*
 * Reports one recognised hand gesture with a POST to /interactproxy/aihand/submit. Input stores
 * eight strings taken as given and copies them into the parameter map under their field names. The
 * parsed reply exposes only status.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits a recognised hand gesture of the student for an interaction's recognition window.
 */
public class AiHandSubmit {
    /** The server's verdict on the submission. */
    public int status;

    public static class Input extends InputBase {
        public String endTime;
        public String courseId;
        public String duration;
        public String lessonId;
        public String triggerDuration;
        public String startTime;
        public String frameCount;
        public String gesture;

        /**
         * Private, so buildInput is the only way to obtain an Input with the endpoint and POST
         * method set.
         */
        private Input() {
            __aClass = AiHandSubmit.class;
            __url = "/interactproxy/aihand/submit";
            __method = METHOD_POST;
        }

        /**
         * The parameters do not follow the field order: endTime comes first and startTime sixth.
         * All eight are Strings, so swapped arguments compile without error and are sent under the
         * wrong keys.
         */
        public static Input buildInput(String endTime, String courseId, String duration, String lessonId,
                                       String triggerDuration, String startTime, String frameCount, String gesture) {
            Input input = new Input();
            input.endTime = endTime;
            input.courseId = courseId;
            input.duration = duration;
            input.lessonId = lessonId;
            input.triggerDuration = triggerDuration;
            input.startTime = startTime;
            input.frameCount = frameCount;
            input.gesture = gesture;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map is built on each call from the current field values, so changes made after
            // buildInput are sent too.
            Map<String, Object> params = new HashMap<>();
            params.put("endTime", endTime);
            params.put("courseId", courseId);
            params.put("duration", duration);
            params.put("lessonId", lessonId);
            params.put("triggerDuration", triggerDuration);
            params.put("startTime", startTime);
            params.put("frameCount", frameCount);
            params.put("gesture", gesture);
            return params;
        }
    }
}
