/*
 * Holds the reply listing a student's upcoming lessons, each with its course id, lesson id and
 * start time, and builds the POST request that fetches it. A caller gets a request only through
 * buildInput, which fills the single inspection parameter that getParams then sends.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The student's coming lessons whose resources may be downloaded ahead of time. */
public class PreloadLessonlist {
    public List<FutureLessonListItem> futureLessonList = new ArrayList<>();

    public static class FutureLessonListItem {
        public long courseId;
        public long lessonId;
        public long startTime;
    }

    public static class Input extends InputBase {
        public String inspection;

        private Input() {
            __aClass = PreloadLessonlist.class;
            __url = "/liveui/student/preload/lessonlist";
            __method = METHOD_POST;
        }

        public static Input buildInput(String inspection) {
            Input input = new Input();
            // A null inspection becomes an empty string, so getParams never puts a null value
            // under that key.
            input.inspection = inspection == null ? "" : inspection;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("inspection", inspection);
            return params;
        }
    }
}
