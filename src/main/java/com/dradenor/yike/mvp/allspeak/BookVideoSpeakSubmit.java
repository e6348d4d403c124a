/*
 * Describes one POST request to the collective video-speaking submit endpoint and the status field
 * its answer is read into. Requests are made only through Input.buildInput, since the private
 * constructor sets the URL, POST method and answer class in InputBase's fields.
 */
package com.dradenor.yike.mvp.allspeak;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the student's video collective-speaking submit: status of the hand-in.
 */
public class BookVideoSpeakSubmit implements Serializable {
    public int status;

    public static class Input extends InputBase {
        public long liveRoomId;
        public String pathInfo;
        public int speakMode;
        public long lessonId;
        public long courseId;
        public String classCommonData;

        private Input() {
            __aClass = BookVideoSpeakSubmit.class;
            __url = "/course/interact/bookvideospeaksubmit";
            __method = METHOD_POST;
        }

        public static Input buildInput(long liveRoomId, String pathInfo, int speakMode, long lessonId, long courseId,
                                       String classCommonData) {
            Input input = new Input();
            input.liveRoomId = liveRoomId;
            // Null path and common data become empty strings, so getParams never puts null in the
            // map.
            input.pathInfo = pathInfo == null ? "" : pathInfo;
            input.speakMode = speakMode;
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.classCommonData = classCommonData == null ? "" : classCommonData;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Builds a new map on each call, with keys named as the fields.
            Map<String, Object> params = new HashMap<>();
            params.put("liveRoomId", liveRoomId);
            params.put("pathInfo", pathInfo);
            params.put("speakMode", speakMode);
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("classCommonData", classCommonData);
            return params;
        }
    }
}
