/*
 * Builds the POST request to /liveui/student/teaching/statusupload from eleven values; buildInput
 * sets each field, and getParams copies every one, under the same name, into a new map on each
 * call. The class itself declares no answer fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports this student's online, stream, camera and microphone state in a lesson.
 */
public class TeachingStatusupload {
    public static class Input extends InputBase {
        public long roomId;
        public long courseId;
        public int streamStatus;
        public int onlineStatus;
        public long studentId;
        public long teacherId;
        public int speedModelStatus;
        public int cameraStatus;
        public int micStatus;
        public int cameraPermission;
        public int micPermission;

        private Input() {
            __aClass = TeachingStatusupload.class;
            __url = "/liveui/student/teaching/statusupload";
            __method = METHOD_POST;
        }

        /**
         * Of the eleven arguments, four are longs (roomId, courseId, studentId, teacherId) and
         * seven are ints, so arguments of the same type, such as cameraStatus and micStatus or
         * studentId and teacherId, can be swapped without a compile error.
         */
        public static Input buildInput(long roomId, long courseId, int streamStatus, int onlineStatus, long studentId,
                long teacherId, int speedModelStatus, int cameraStatus, int micStatus, int cameraPermission, int micPermission) {
            Input input = new Input();
            input.roomId = roomId;
            input.courseId = courseId;
            input.streamStatus = streamStatus;
            input.onlineStatus = onlineStatus;
            input.studentId = studentId;
            input.teacherId = teacherId;
            input.speedModelStatus = speedModelStatus;
            input.cameraStatus = cameraStatus;
            input.micStatus = micStatus;
            input.cameraPermission = cameraPermission;
            input.micPermission = micPermission;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // All values are primitives, so the map never holds null; each goes in boxed, and none
            // is range-checked here, so whatever status code the caller passes is sent.
            Map<String, Object> params = new HashMap<>();
            params.put("roomId", roomId);
            params.put("courseId", courseId);
            params.put("streamStatus", streamStatus);
            params.put("onlineStatus", onlineStatus);
            params.put("studentId", studentId);
            params.put("teacherId", teacherId);
            params.put("speedModelStatus", speedModelStatus);
            params.put("cameraStatus", cameraStatus);
            params.put("micStatus", micStatus);
            params.put("cameraPermission", cameraPermission);
            params.put("micPermission", micPermission);
            return params;
        }
    }
}
