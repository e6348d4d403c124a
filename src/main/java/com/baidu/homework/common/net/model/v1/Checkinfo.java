package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the check-in page offers: the cartoon characters to check in with, the one chosen by
 * default, the photo of the last check-in and the score a check-in earns.
 */
public class Checkinfo implements Serializable {
    public String score = "";
    public String defaultImg = "";
    public String lastImg = "";
    public List<ImgsItem> imgs = new ArrayList<>();

    public static class ImgsItem implements Serializable {
        public String name = "";
        public String img = "";
        public String bigImg = "";
    }

    public static class Input extends InputBase {
        public String courseId;
        public String lessonId;

        private Input() {
            __aClass = Checkinfo.class;
            __url = "/liveui/student/signin/checkinfo";
            __method = METHOD_GET;
        }

        public static Input buildInput(String courseId, String lessonId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
