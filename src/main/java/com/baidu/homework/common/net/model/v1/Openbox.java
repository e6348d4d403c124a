/*
 * Opens the reward box. buildInput copies five string ids into a new Input, the private
 * constructor sets the reply class, path and POST method, and getParams posts each value under its
 * field name. The reply's boxFish and boxScore are ints that stay 0 when not filled.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the reward box: the fish and the score it held.
 */
public class Openbox {
    public int boxFish;
    public int boxScore;

    public static class Input extends InputBase {
        public String lessonId;
        public String groupId;
        public String liveRoomId;
        public String courseId;
        public String type;

        private Input() {
            __aClass = Openbox.class;
            __url = "/liveui/student/box/openbox";
            __method = METHOD_POST;
        }

        /**
         * Every argument is a String, the ids included, in the order lessonId, groupId,
         * liveRoomId, courseId, type, so the compiler can't catch a swap.
         */
        public static Input buildInput(String lessonId, String groupId, String liveRoomId, String courseId, String type) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.groupId = groupId;
            input.liveRoomId = liveRoomId;
            input.courseId = courseId;
            input.type = type;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("groupId", groupId);
            params.put("liveRoomId", liveRoomId);
            params.put("courseId", courseId);
            params.put("type", type);
            return params;
        }
    }
}
