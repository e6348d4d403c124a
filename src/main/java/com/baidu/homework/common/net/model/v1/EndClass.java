/*
 * Fetches, with a GET, the end-of-class reward box score and receive status for one lesson in one
 * live room of a course. buildInput fills the three string ids, and getParams copies them into the
 * query under the same names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * The end-of-class state: the score in the reward box and whether it was received (1).
 */
public class EndClass {
    public int boxScore;
    public int receiveStatus;

    /**
     * The ids are Strings here, unlike the long ids of GetBox, so callers pass them as text; a
     * null id goes into the map as a null value.
     */
    public static class Input extends InputBase {
        public String lessonId;
        public String liveRoomId;
        public String courseId;

        private Input() {
            __aClass = EndClass.class;
            __url = "/liveui/student/endclass/info";
            __method = METHOD_GET;
        }

        public static Input buildInput(String lessonId, String liveRoomId, String courseId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("courseId", courseId);
            return params;
        }
    }
}
