/*
 * Models the seat-lock request and its reply, whose only field is status. buildInput is the one
 * way to get an Input, since the constructor is private. That constructor fixes the result class,
 * the path and POST. getParams then copies the five fields into a map under the same names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Locks the student's seat when grouping ends (room service).
 */
public class Group_lock {
    public int status;

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public long liveRoomId;
        public int roomMode;
        public String policy;

        /**
         * The three inherited fields set here are the same for every seat-lock request, so only
         * buildInput decides the per-call values.
         */
        private Input() {
            __aClass = Group_lock.class;
            __url = "/liveui/student/group/lock";
            __method = METHOD_POST;
        }

        /**
         * No argument is checked: a null policy is stored as is and reaches the map as a null
         * value.
         */
        public static Input buildInput(long lessonId, long courseId, long liveRoomId, int roomMode, String policy) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.liveRoomId = liveRoomId;
            input.roomMode = roomMode;
            input.policy = policy;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A fresh map is built on every call, so editing it never changes the Input; the long
            // and int fields go in boxed.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("liveRoomId", liveRoomId);
            params.put("roomMode", roomMode);
            params.put("policy", policy);
            return params;
        }
    }
}
