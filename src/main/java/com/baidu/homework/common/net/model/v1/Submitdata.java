package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of a check-in: one item per lesson of the course, with its check-in state
 * (1 checked in with a picture, 3 checked in earlier) and the score earned.
 */
public class Submitdata implements Serializable {
    public List<DetailItem> detail = new ArrayList<>();

    public static class DetailItem implements Serializable {
        public int isSignin;
        /** 1 for the lesson being checked in to. */
        public int currentLesson;
        public String score = "";
        public String img = "";
        public String lessonName = "";
    }

    public static class Input extends InputBase {
        public String courseId;
        public String lessonId;
        public String comeinTime;
        public String params;

        private Input() {
            __aClass = Submitdata.class;
            __url = "/liveui/student/signin/submitdata";
            __method = METHOD_POST;
        }

        public static Input buildInput(String courseId, String lessonId, String comeinTime, String params) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.comeinTime = comeinTime;
            input.params = params;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("comeinTime", comeinTime);
            params.put("params", this.params);
            return params;
        }
    }
}
