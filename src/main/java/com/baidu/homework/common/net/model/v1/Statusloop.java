/*
 * Polls a room's state by POST with a lesson id and a group id, both strings. It holds the lesson
 * status plus one entry per user, each with integer online and stream states. The user list starts
 * empty, not null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Polled state of a room: the lesson status and each user's online and stream status. */
public class Statusloop {
    public int status;
    public List<UserListItem> userList = new ArrayList<>();

    public static class UserListItem {
        public long uid;
        public int onlineStatus;
        public int streamStatus;
    }

    public static class Input extends InputBase {
        public String lessonId;
        public String groupId;

        private Input() {
            __aClass = Statusloop.class;
            __url = "/liveui/student/classroom/statusloop";
            __method = METHOD_POST;
        }

        public static Input buildInput(String lessonId, String groupId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.groupId = groupId;
            return input;
        }

        /**
         * Builds a new map from the current fields on each call, so a field changed after
         * buildInput is sent with its new value.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("groupId", groupId);
            return params;
        }
    }
}
