/*
 * Fetches a lesson's groups by GET and reads back the team id, the grouping status, its duration,
 * the student's check-in state and the groups themselves. The fields mirror GroupDivide, with
 * teamId in place of classId and GroupDivide.GroupInfosItem reused for each group, so both replies
 * hold groups in the same shape. buildInput takes nine values, and getParams sends all of them
 * under their field names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group information of a lesson from the room service; read as {@link GroupDivide} by the
 * grouping page, with teamId as the class id.
 */
public class Group_infos {
    public long teamId;
    public long status;
    public long duration;
    public int signStatus;
    /**
     * Shares its item type with GroupDivide and Group_getpos, so a change to GroupInfosItem alters
     * all three replies.
     */
    public List<GroupDivide.GroupInfosItem> groupInfos = new ArrayList<>();

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public String policy;
        public long liveRoomId;
        public String sourceValue;
        public String sourceKey;
        public String roomKey;
        public String roomType;
        public int roomMode;

        private Input() {
            __aClass = Group_infos.class;
            __url = "/liveui/student/group/infos";
            __method = METHOD_GET;
        }

        /**
         * The four source and room strings follow policy and liveRoomId in this order; all nine
         * values go through unchanged, so a null string is put into the map as null.
         */
        public static Input buildInput(long lessonId, long courseId, String policy, long liveRoomId, String sourceValue, String sourceKey, String roomKey, String roomType, int roomMode) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.policy = policy;
            input.liveRoomId = liveRoomId;
            input.sourceValue = sourceValue;
            input.sourceKey = sourceKey;
            input.roomKey = roomKey;
            input.roomType = roomType;
            input.roomMode = roomMode;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("policy", policy);
            params.put("liveRoomId", liveRoomId);
            params.put("sourceValue", sourceValue);
            params.put("sourceKey", sourceKey);
            params.put("roomKey", roomKey);
            params.put("roomType", roomType);
            params.put("roomMode", roomMode);
            return params;
        }
    }
}
