/*
 * Posts one group show submission and reads back the server's comment. Every one of the ten
 * request values is a String. buildInput takes them in a fixed order and getParams sends each
 * under its own field name, so the order matters only to callers of buildInput. The private
 * constructor sets the response class, the path and POST.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Submits a group's appearance (the pictures and words of the group show); comment is the
 * server's answer.
 */
public class GroupAppearSubmit {
    public String comment = "";

    public static class Input extends InputBase {
        public String groupId;
        public String endTime;
        public String userId;
        public String startTime;
        public String interactId;
        public String liveRoomId;
        public String bizType;
        public String policy;
        public String ext;
        /**
         * pics is one String, so any list of pictures must reach the server already joined into
         * one value.
         */
        public String pics;

        private Input() {
            __aClass = GroupAppearSubmit.class;
            __url = "/interactproxy/group/appearsubmit";
            __method = METHOD_POST;
        }

        /**
         * Ten positional Strings of the same type: swapping two, such as startTime and endTime,
         * still compiles, so match the parameter order exactly.
         */
        public static Input buildInput(String groupId, String endTime, String userId, String startTime, String interactId, String liveRoomId, String bizType, String policy, String ext, String pics) {
            Input input = new Input();
            input.groupId = groupId;
            input.endTime = endTime;
            input.userId = userId;
            input.startTime = startTime;
            input.interactId = interactId;
            input.liveRoomId = liveRoomId;
            input.bizType = bizType;
            input.policy = policy;
            input.ext = ext;
            input.pics = pics;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("groupId", groupId);
            params.put("endTime", endTime);
            params.put("userId", userId);
            params.put("startTime", startTime);
            params.put("interactId", interactId);
            params.put("liveRoomId", liveRoomId);
            params.put("bizType", bizType);
            params.put("policy", policy);
            params.put("ext", ext);
            params.put("pics", pics);
            return params;
        }
    }
}
