/*
 * Reads the chat's teacher-only switch for one lesson. buildInput takes the course, lesson and
 * room ids, and getParams sends the three under their field names by GET. The reply sets status,
 * an int that reads 0 until a reply fills it.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether the "only see the teacher's messages" switch is on in the chat (1 on).
 */
public class OnlySeeTeacherStatus implements Serializable {
    public int status;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long liveRoomId;

        private Input() {
            __aClass = OnlySeeTeacherStatus.class;
            __url = "/course/chat/onlyseeteacherstatus";
            __method = METHOD_GET;
        }

        /**
         * All three ids are long and come in the order courseId, lessonId, liveRoomId, so a
         * swapped pair compiles; check the order at call sites.
         */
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
