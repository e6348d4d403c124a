package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether the end-of-class reward box is open to the student: boxStatus 0 the lesson is not
 * finished yet, 1 the box can be opened, 2 it was opened already.
 */
public class GetBox {
    public int boxStatus;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long liveRoomId;

        private Input() {
            __aClass = GetBox.class;
            __url = "/liveui/student/box/getbox";
            __method = METHOD_GET;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
