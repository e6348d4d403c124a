package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grouping of a lesson's class: the groups with their members, the long-connection settings
 * of the grouping page, how long grouping lasts and whether the student has checked in.
 */
public class GroupDivide {
    public long classId;
    /** 0 while grouping runs. */
    public long status;
    /** Seconds the grouping page counts down. */
    public long duration;
    /** 1 when the student has checked in. */
    public int signStatus;
    public Lcsconfig lcsconfig;
    public List<GroupInfosItem> groupInfos = new ArrayList<>();

    /** Long-connection settings handed to the live config as they come. */
    public static class Lcsconfig extends HashMap<String, Object> {
    }

    public static class GroupInfosItem {
        public long groupId;
        public String groupName = "";
        public long groupPos;
        public String groupIcon = "";
        public List<MembersItem> members = new ArrayList<>();

        public static class MembersItem {
            public long uid;
            public String uname = "";
            public String avatar = "";
            public long pos;
        }
    }

    public static class Input extends InputBase {
        public String lessonId;
        public String courseId;

        private Input() {
            __aClass = GroupDivide.class;
            __url = "/liveui/student/group/divide";
            __method = METHOD_GET;
        }

        public static Input buildInput(String lessonId, String courseId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            return params;
        }
    }
}
