/*
 * Polls a room's state by POST like Statusloop, but with long ids, a room mode and a policy, and
 * its user entries add audio and video states to the online and stream states. buildInput sets all
 * six request fields, and getParams boxes the numbers and sends everything under the field names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Polled state of a SaaS room; users also carry their audio and video status. */
public class StatusloopNew {
    public int status;
    /**
     * Starts as an empty list; status starts at zero.
     */
    public List<UserListItem> userList = new ArrayList<>();

    public static class UserListItem {
        public long uid;
        public int onlineStatus;
        public int streamStatus;
        public int audioStatus;
        public int videoStatus;
    }

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long groupId;
        public long liveRoomId;
        public int roomMode;
        public String policy;

        private Input() {
            __aClass = StatusloopNew.class;
            __url = "/liveui/student/classroom/statusloopnew";
            __method = METHOD_POST;
        }

        /**
         * No argument is defaulted: a null policy is sent as a null value, and zero ids are sent
         * as 0.
         */
        public static Input buildInput(long courseId, long lessonId, long groupId, long liveRoomId, int roomMode, String policy) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.groupId = groupId;
            input.liveRoomId = liveRoomId;
            input.roomMode = roomMode;
            input.policy = policy;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("groupId", groupId);
            params.put("liveRoomId", liveRoomId);
            params.put("roomMode", roomMode);
            params.put("policy", policy);
            return params;
        }
    }
}
