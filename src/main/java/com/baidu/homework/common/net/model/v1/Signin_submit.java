/*
 * Submits a check-in by POST and holds a detail list whose items are Submitdata.DetailItem. The
 * request carries the lesson, course and room ids, a policy string, the entry time and a free-form
 * params string. buildInput sets every field, and getParams copies them into a new map under their
 * own names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A check-in submitted through the room service; the answer is read as {@link Submitdata}.
 */
public class Signin_submit {
    /**
     * Starts as an empty list, so iterating it needs no null check.
     */
    public List<Submitdata.DetailItem> detail = new ArrayList<>();

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public long liveRoomId;
        public String policy;
        public long comeinTime;
        public String params;

        private Input() {
            __aClass = Signin_submit.class;
            __url = "/liveui/student/signin/submit";
            __method = METHOD_POST;
        }

        public static Input buildInput(long lessonId, long courseId, long liveRoomId, String policy, long comeinTime, String params) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.liveRoomId = liveRoomId;
            input.policy = policy;
            input.comeinTime = comeinTime;
            input.params = params;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("liveRoomId", liveRoomId);
            params.put("policy", policy);
            params.put("comeinTime", comeinTime);
            // The "this." prefix is required: the local map is also named params and would
            // otherwise shadow the field, which would put the map into itself.
            params.put("params", this.params);
            return params;
        }
    }
}
