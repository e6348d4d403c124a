/*
 * Reads the playback page settings of one lesson by GET, sending lessonId, courseId and
 * liveRoomId. The reply fills studentInfo, which starts as a new instance, so courseScore reads 0
 * until a reply sets it.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** The playback page's settings for one lesson, among them the student's course score. */
public class Playbackui_api_config {
    public StudentInfo studentInfo = new StudentInfo();

    public static class StudentInfo {
        public int courseScore;
    }

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public long liveRoomId;

        private Input() {
            __aClass = Playbackui_api_config.class;
            __url = "/playbackui/api/config";
            __method = METHOD_GET;
        }

        /**
         * lessonId comes first here, then courseId and liveRoomId. OnlySeeTeacherStatus takes the
         * same three long ids with courseId first.
         */
        public static Input buildInput(long lessonId, long courseId, long liveRoomId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
