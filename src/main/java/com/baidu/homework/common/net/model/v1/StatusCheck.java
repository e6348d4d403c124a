/*
 * Asks by POST whether the stream the student plays is normal and holds the answer in isNormal,
 * which starts at 1 rather than zero. Unlike the other requests here, this Input keeps its
 * parameters in one insertion-ordered map that buildInput fills. getParams hands out a copy of
 * that map, and toString renders the same entries as a URL on the base address.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Whether the stream the student plays is the one the class runs on (isNormal 1).
 */
public class StatusCheck implements Serializable {

    public int isNormal = 1;

    public static class Input extends InputBase {
        /**
         * LinkedHashMap keeps insertion order, so getParams and toString both list the keys in the
         * order buildInput puts them.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        private Input() {
            __aClass = StatusCheck.class;
            __url = "/course/live/statuscheck";
            __method = METHOD_POST;
        }

        public static Input buildInput(String courseId, String lessonId, String classId, String groupId, String liveStatus,
                                       Object streamRoomId, String streamUrl, String pullAddress) {
            Input input = new Input();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("classId", classId);
            input.params.put("groupId", groupId);
            input.params.put("liveStatus", liveStatus);
            input.params.put("streamRoomId", streamRoomId);
            input.params.put("streamUrl", streamUrl);
            input.params.put("pullAddress", pullAddress);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a copy, so a caller that changes the returned map leaves the stored
            // parameters intact.
            return new LinkedHashMap<>(params);
        }

        @Override
        public String toString() {
            // Every entry gets a leading '&', so courseId "1" then lessonId "2" yield
            // "...statuscheck?&courseId=1&lessonId=2"; values are appended as their string form,
            // without encoding.
            StringBuilder sb = new StringBuilder(LiveContext.getBaseUrl()).append(__url).append('?');
            for (Map.Entry<String, Object> e : params.entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }
    }
}
