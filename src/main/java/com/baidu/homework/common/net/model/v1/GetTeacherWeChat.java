package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the student reaches the teacher of a course on WeChat: the dialog to show (wxDialogType 5
 * is the full-screen one; no assistant shows popTips), the teacher's card, the WeChat number or
 * the mini program to open (appId, userName, path, type), and the services of the group.
 */
public class GetTeacherWeChat implements Serializable {
    public int hasAssistant;
    public String popTips = "";
    public int wxDialogType;
    public String teacherName = "";
    public String teacherWxDesc = "";
    public String teacherWxImage = "";
    public String avatar = "";
    public String wxNum = "";
    public String appId = "";
    public String userName = "";
    public String path = "";
    /** Mini program type: 0 release, 1 test, 2 preview. */
    public int type;
    public MaterialInfo materialInfo = new MaterialInfo();

    public static class MaterialInfo implements Serializable {
        public List<GroupServiceListItem> groupServiceList = new ArrayList<>();

        public static class GroupServiceListItem implements Serializable {
            public String iconUrl = "";
            public String groupServiceName = "";
        }
    }

    public static class Input extends InputBase {
        public long courseId;

        private Input() {
            __aClass = GetTeacherWeChat.class;
            __url = "/course/teacher/getwechat";
            __method = METHOD_GET;
        }

        public static Input buildInput(long courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
