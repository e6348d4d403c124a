/*
 * Asks for a seat in a group. buildInput copies five strings into an Input, and getParams posts
 * them under their field names. The reply gives status, errorToast and the groups as
 * GroupDivide.GroupInfosItem entries, so the seat layout can be rebuilt from the reply alone.
 * errorToast and groupInfos start empty, not null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A seat chosen in a group: status 0 means taken; otherwise errorToast tells why not. The
 * groups come back with the seats as they now stand.
 */
public class OptionalSitting {
    public int status;
    public String errorToast = "";
    /**
     * Uses GroupDivide's item type, so this reply and GroupDivide's share one shape.
     */
    public List<GroupDivide.GroupInfosItem> groupInfos = new ArrayList<>();

    public static class Input extends InputBase {
        public String lessonId;
        public String courseId;
        public String groupId;
        public String classId;
        public String pos;

        private Input() {
            __aClass = OptionalSitting.class;
            __url = "/liveui/student/group/optionalsitting";
            __method = METHOD_POST;
        }

        /**
         * The five strings come in the order lessonId, courseId, groupId, classId, pos; lessonId
         * comes before courseId here, unlike in Openbox.
         */
        public static Input buildInput(String lessonId, String courseId, String groupId, String classId, String pos) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.groupId = groupId;
            input.classId = classId;
            input.pos = pos;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("groupId", groupId);
            params.put("classId", classId);
            params.put("pos", pos);
            return params;
        }
    }
}
