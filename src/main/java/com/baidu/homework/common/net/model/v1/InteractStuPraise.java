/*
 * Builds the request for one student praising another; the reply class has no fields. buildInput
 * fills an Input, whose private constructor fixes the result class, path and POST method.
 * getParams sends the six values under the field names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of a praise the student gives a classmate.
 */
public class InteractStuPraise implements Serializable {

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        public String pathInfo;
        public String policy;
        public long studentUid;

        /**
         * Private so that buildInput, with its null handling, is the only way to get an Input.
         */
        private Input() {
            __aClass = InteractStuPraise.class;
            __url = "/course/interact/stupraise";
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId, String pathInfo, String policy, long studentUid) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            // Null pathInfo and policy become "". The map then carries an empty string, never
            // null, for these two keys.
            input.pathInfo = pathInfo == null ? "" : pathInfo;
            input.policy = policy == null ? "" : policy;
            input.studentUid = studentUid;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // The ids go in as boxed longs; studentUid is the praised classmate, kept apart from
            // any id the base class may add.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("pathInfo", pathInfo);
            params.put("policy", policy);
            params.put("studentUid", studentUid);
            return params;
        }
    }
}
