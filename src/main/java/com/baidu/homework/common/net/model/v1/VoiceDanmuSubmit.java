/*
 * Holds the server's answer for a submitted voice danmu in four fields, and its Input describes
 * the POST to "/interactproxy/voicedanmu/submit". buildInput copies its thirteen arguments into
 * Input's public fields, and getParams reads them back into a new map, one key per field spelled
 * exactly as the field. Fields changed after buildInput are therefore sent with their new values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a recognised voice danmu; the server answers with the danmu as shown (content, the
 * sender's name and avatar) and status 1 when it was accepted.
 */
public class VoiceDanmuSubmit {
    public int status;
    public String content = "";
    public String uname = "";
    public String avatar = "";

    public static class Input extends InputBase {
        public long liveRoomId;
        public String pathInfo;
        public int sendIndex;
        public long startTime;
        public long endTime;
        public long lessonId;
        public long classId;
        /** The interaction type of a voice danmu. */
        public int interactType;
        /** JSON list of the recognised words, [{"content":…}]. */
        public String content;
        public String policy;
        public String pathMode;
        public String interactId;
        public String classCommonData;

        /**
         * Private constructor, so buildInput is the only way to get an Input; it fixes the answer
         * class, the path and POST.
         */
        private Input() {
            __aClass = VoiceDanmuSubmit.class;
            __url = "/interactproxy/voicedanmu/submit";
            __method = METHOD_POST;
        }

        /**
         * Arguments are stored in the order the fields are declared; neighbours share types
         * (startTime, endTime, lessonId, classId are all long; the last four are Strings), so
         * swapped arguments compile silently.
         */
        public static Input buildInput(long liveRoomId, String pathInfo, int sendIndex, long startTime, long endTime,
                                       long lessonId, long classId, int interactType, String content, String policy,
                                       String pathMode, String interactId, String classCommonData) {
            Input input = new Input();
            input.liveRoomId = liveRoomId;
            input.pathInfo = pathInfo;
            input.sendIndex = sendIndex;
            input.startTime = startTime;
            input.endTime = endTime;
            input.lessonId = lessonId;
            input.classId = classId;
            input.interactType = interactType;
            input.content = content;
            input.policy = policy;
            input.pathMode = pathMode;
            input.interactId = interactId;
            input.classCommonData = classCommonData;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A HashMap gives no fixed parameter order, and null String fields are stored as null
            // values rather than skipped. With no toString override here, InputBase's version
            // applies, reading HostConfig.getHost with the default empty __pid.
            Map<String, Object> params = new HashMap<>();
            params.put("liveRoomId", liveRoomId);
            params.put("pathInfo", pathInfo);
            params.put("sendIndex", sendIndex);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("lessonId", lessonId);
            params.put("classId", classId);
            params.put("interactType", interactType);
            params.put("content", content);
            params.put("policy", policy);
            params.put("pathMode", pathMode);
            params.put("interactId", interactId);
            params.put("classCommonData", classCommonData);
            return params;
        }
    }
}
