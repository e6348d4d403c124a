/*
 * Builds the request reporting a student stepping on or off the stage of an interaction; the reply
 * holds only status. buildInput fills an Input, whose private constructor fixes the result class,
 * path and POST method. getParams sends the seven fields, one of them under a different key.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a student going on (action 1) or off (action 2) the stage of an interaction.
 */
public class HxStuPlatformInfo {
    public int status;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public int bizType;
        /**
         * Held as a String, unlike the long ids around it, and sent as given.
         */
        public String roomId;
        public long interactId;
        public int action;
        public long uid;

        private Input() {
            __aClass = HxStuPlatformInfo.class;
            __url = "/interactproxy/api/stuplatform";
            __method = METHOD_POST;
        }

        /**
         * Nothing is checked: action is passed through unvalidated, so a value other than 1 or 2
         * reaches the server as is.
         */
        public static Input buildInput(long courseId, long lessonId, int bizType, String roomId, long interactId,
                                       int action, long uid) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.bizType = bizType;
            input.roomId = roomId;
            input.interactId = interactId;
            input.action = action;
            input.uid = uid;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("bizType", bizType);
            // Sent under the key "liveRoomId", not "roomId", so renaming the field alone won't
            // change the request.
            params.put("liveRoomId", roomId);
            params.put("interactId", interactId);
            params.put("action", action);
            params.put("uid", uid);
            return params;
        }
    }
}
