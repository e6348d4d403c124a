/*
 * Describes one request that adds score for an interaction. Input carries the lesson, course,
 * score type and value, interaction id and extra text, and the answer is read into score.
 * buildInput is the only way to make an Input, because its constructor is private.
 */
package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** Adds score to the student for an interaction (e.g. a red bag); the answer is the score won. */
public class Adduserscore {
    public int score;

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public long scoreType;
        public long scoreValue;
        public long interactId;
        public String extra;

        private Input() {
            // The constructor sets the answer class, the path and POST, so every Input that is
            // built goes to this endpoint.
            __aClass = Adduserscore.class;
            __url = "/interact/score/adduserscore";
            __method = METHOD_POST;
        }

        public static Input buildInput(long lessonId, long courseId, long scoreType, long scoreValue, long interactId, String extra) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.scoreType = scoreType;
            input.scoreValue = scoreValue;
            input.interactId = interactId;
            input.extra = extra;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Each field is sent under its own name, and extra is put even when it is null.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("scoreType", scoreType);
            params.put("scoreValue", scoreValue);
            params.put("interactId", interactId);
            params.put("extra", extra);
            return params;
        }
    }
}
