/*
 * Sends a watch-progress notice for a recorded lesson. An Input can only be made through
 * buildInput, which copies its nine arguments into fields; the private constructor has already set
 * the reply class, path and POST method on InputBase. getParams then puts each field into a new
 * map under the field's own name, so the field set and the parameter set must change together.
 * NoticeData holds the fields of one watching window.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** Reports how far the student watched a recorded lesson (one window of playing per notice). */
public class MixRoomAddNotice {

    /** One window of watching: when, how fast, and the progress reached (seconds). */
    public static class NoticeData {
        public String speed;
        public long bt;
        public long et;
        public String from;
        public String relative;
        public int nowPlayTime;
        public int maxPlayTime;
        public String event;
        public String logId;
        public String pid;
        public int isFinish;
    }

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public long liveRoomId;
        public String classCommonData;
        public String data;
        public long uid;
        public long clientTime;
        public String networkType;
        public int liveStage;

        private Input() {
            __aClass = MixRoomAddNotice.class;
            __url = "/mixroom/notice/add";
            __method = METHOD_POST;
        }

        /**
         * Argument order is lessonId, courseId, liveRoomId, then classCommonData and data, then
         * uid, clientTime, networkType and liveStage. The first three are all long, so swapped ids
         * still compile.
         */
        public static Input buildInput(long lessonId, long courseId, long liveRoomId, String classCommonData, String data,
                                       long uid, long clientTime, String networkType, int liveStage) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.liveRoomId = liveRoomId;
            input.classCommonData = classCommonData;
            input.data = data;
            input.uid = uid;
            input.clientTime = clientTime;
            input.networkType = networkType;
            input.liveStage = liveStage;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A fresh map is built on each call. The long and int fields are boxed, and null
            // strings go in as null values, which HashMap accepts.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("liveRoomId", liveRoomId);
            params.put("classCommonData", classCommonData);
            params.put("data", data);
            params.put("uid", uid);
            params.put("clientTime", clientTime);
            params.put("networkType", networkType);
            params.put("liveStage", liveStage);
            return params;
        }
    }
}
