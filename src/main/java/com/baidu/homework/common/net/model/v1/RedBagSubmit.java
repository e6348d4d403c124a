/*
 * Carries the red-bag claim reply (the winner's name, a comment and the credit earned) and builds
 * the POST request that submits a claim. buildInput copies its ten string arguments unchanged into
 * the Input, and getParams puts each under the key of the same name, so the request sends exactly
 * those ten parameters. No argument is defaulted, so a null argument is sent as a null map value.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Claims a red bag of an interaction (the interaction-service path); answers who got it, the
 * comment and the credit won.
 */
public class RedBagSubmit {
    /**
     * The reply strings start empty rather than null, and credit starts at zero.
     */
    public String uname = "";
    public String comment = "";
    public int credit;

    public static class Input extends InputBase {
        public String startTime;
        public String courseId;
        public String duration;
        public String lessonId;
        public String interactId;
        public String liveRoomId;
        public String bizType;
        public String policy;
        /** JSON of extra answer data, such as {"hitCount":5}. */
        public String extra;
        public String classCommonData;

        /**
         * Private, so requests come only from buildInput; it fixes the result class, the path and
         * POST in fields inherited from InputBase.
         */
        private Input() {
            __aClass = RedBagSubmit.class;
            __url = "/interactproxy/redbag/submit";
            __method = METHOD_POST;
        }

        public static Input buildInput(String startTime, String courseId, String duration, String lessonId,
                                       String interactId, String liveRoomId, String bizType, String policy,
                                       String extra, String classCommonData) {
            Input input = new Input();
            input.startTime = startTime;
            input.courseId = courseId;
            input.duration = duration;
            input.lessonId = lessonId;
            input.interactId = interactId;
            input.liveRoomId = liveRoomId;
            input.bizType = bizType;
            input.policy = policy;
            input.extra = extra;
            input.classCommonData = classCommonData;
            return input;
        }

        /**
         * Builds a new map on each call, so changing the returned map leaves the Input's fields as
         * they were.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("startTime", startTime);
            params.put("courseId", courseId);
            params.put("duration", duration);
            params.put("lessonId", lessonId);
            params.put("interactId", interactId);
            params.put("liveRoomId", liveRoomId);
            params.put("bizType", bizType);
            params.put("policy", policy);
            params.put("extra", extra);
            params.put("classCommonData", classCommonData);
            return params;
        }
    }
}
