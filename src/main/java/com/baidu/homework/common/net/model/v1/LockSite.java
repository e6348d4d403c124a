package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * The student's seat locked at the end of grouping.
 */
public class LockSite {
    /** True when the lock failed twice and the page goes on as if it had succeeded. */
    public boolean isRetrySuccess;

    public LockSite() {
    }

    public LockSite(boolean isRetrySuccess) {
        this.isRetrySuccess = isRetrySuccess;
    }

    public static class Input extends InputBase {
        public String courseId;
        public String lessonId;

        private Input() {
            __aClass = LockSite.class;
            __url = "/liveui/student/group/locksite";
            __method = METHOD_POST;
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
