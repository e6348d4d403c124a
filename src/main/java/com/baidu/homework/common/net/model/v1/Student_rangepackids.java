/*
 * Builds the POST request to /liveui/student/classroom/rangepackids and holds its answer list;
 * buildInput stores the four ids as strings, and getParams copies them unchanged into a new map on
 * each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Answer of {@code /liveui/student/classroom/rangepackids}: the signal packages of a range. */
public class Student_rangepackids {
    /**
     * The list starts empty instead of null, so code reading a fresh instance can iterate it at
     * once.
     */
    public List<Rangepackids.RangePackIdsItem> rangePackIds = new ArrayList<>();

    public static class Input extends InputBase {
        public String lessonId;
        public String courseId;
        public String startPackId;
        public String endPackId;

        private Input() {
            __aClass = Student_rangepackids.class;
            __url = "/liveui/student/classroom/rangepackids";
            __method = METHOD_POST;
        }

        /** An empty end id asks for every package from the start id on. */
        public static Input buildInput(String lessonId, String courseId, String startPackId, String endPackId) {
            // None of the four ids is checked or trimmed; a null goes into the map as a null
            // value.
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.startPackId = startPackId;
            input.endPackId = endPackId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("startPackId", startPackId);
            params.put("endPackId", endPackId);
            return params;
        }
    }
}
