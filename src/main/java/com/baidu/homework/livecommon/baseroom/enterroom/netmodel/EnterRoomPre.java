/*
 * Carries the answer of the pre-entry call, the lesson's init data and what to preload, and builds
 * the POST request for it. As with the enter request, buildInput fills a private map that
 * getParams exposes only as a copy per call.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer before entering a room: the room's start data and what to preload.
 */
public class EnterRoomPre implements Serializable {
    public TeachingInit init;
    public TeachingPreloading preloading;

    /** Asks for a lesson's room data before entering. */
    public static class Input extends InputBase {
        public static final String URL = "/liveui/student/classroom/pre";
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Fixes the pre path, POST, and this class as the parse target. Inputs come only from
         * buildInput.
         */
        private Input() {
            __aClass = EnterRoomPre.class;
            __url = URL;
            __method = METHOD_POST;
        }

        /**
         * timestamp is sent as given, and the entry flow passes the current time in milliseconds.
         * The entry flow sends isFirst as 1 or 0 and isPlayback as 0.
         */
        public static Input buildInput(long courseId, long lessonId, int isFirst, Object clientType, Object clientVersion,
                                       Object sign, long timestamp, Object deviceId, int isPlayback, String extra,
                                       int scene, String pageUrl, int retry) {
            Input input = new Input();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("isFirst", isFirst);
            input.params.put("clientType", clientType);
            input.params.put("clientVersion", clientVersion);
            input.params.put("sign", sign);
            input.params.put("timestamp", timestamp);
            input.params.put("deviceId", deviceId);
            input.params.put("isPlayback", isPlayback);
            input.params.put("extra", extra);
            input.params.put("scene", scene);
            input.params.put("pageUrl", pageUrl);
            input.params.put("retry", retry);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a copy, so callers that edit the map leave the input unchanged.
            return new HashMap<>(params);
        }
    }
}
