/*
 * Posts a seat choice for a student in a group and reads back a status, an error toast and the
 * updated groups. The reply reuses GroupDivide.GroupInfosItem, so seats come back as members with
 * a pos, in the same shape the grouping data uses. buildInput takes eight values, and getParams
 * sends each under its field name.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The seat a student chose in a group, from the room service; read as {@link OptionalSitting}.
 */
public class Group_getpos {
    public int status;
    /**
     * Starts empty rather than null, so the toast can be shown without a null check.
     */
    public String errorToast = "";
    public List<GroupDivide.GroupInfosItem> groupInfos = new ArrayList<>();

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public long classId;
        public long groupId;
        public long pos;
        public long liveRoomId;
        public int roomMode;
        public String policy;

        private Input() {
            __aClass = Group_getpos.class;
            __url = "/liveui/student/group/getpos";
            __method = METHOD_POST;
        }

        /**
         * Seven long and int values come first in a fixed order; ids of the same type are easy to
         * swap and would still compile.
         */
        public static Input buildInput(long lessonId, long courseId, long classId, long groupId, long pos, long liveRoomId, int roomMode, String policy) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.classId = classId;
            input.groupId = groupId;
            input.pos = pos;
            input.liveRoomId = liveRoomId;
            input.roomMode = roomMode;
            input.policy = policy;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("classId", classId);
            params.put("groupId", groupId);
            params.put("pos", pos);
            params.put("liveRoomId", liveRoomId);
            params.put("roomMode", roomMode);
            params.put("policy", policy);
            return params;
        }
    }
}
