/*
 * Response model and request for the playback video-seek call. `Input.buildInput` fills the lesson
 * and course ids. The private constructor binds the GET path and `Videoseek` as the response
 * class. `getParams` sends both ids, so the reply fills `lessonStartTime` and `nowTime`.
 */
package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** The lesson's clock: when it started and the time now (the same unit), to align a replay with it. */
public class Videoseek {
    public int lessonStartTime;
    public int nowTime;

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;

        /**
         * Private, so an `Input` is only made through `buildInput`, which sets both ids.
         */
        private Input() {
            __aClass = Videoseek.class;
            __url = "/playback/videoseek";
            __method = METHOD_GET;
        }

        public static Input buildInput(long lessonId, long courseId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            return params;
        }
    }
}
