/*
 * Carries the answer of the room-enter call, its init-room data and its restore state, and builds
 * the POST request for that call. The request's fields sit in a private map that only buildInput
 * fills. getParams hands back a copy, so the network code cannot change the input's stored values.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer of entering a room: the room-entry data and the state to restore.
 */
public class EnterRoomEnter implements Serializable {
    public TeachingInitroom initroom;
    public Signalrestore signalrestore;

    /** Enters a room of a lesson. */
    public static class Input extends InputBase {
        public static final String URL = "/liveui/student/classroom/enter";
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Ties the input to the enter path, to POST, and to this class as the type the answer is
         * parsed into. buildInput is the only way to create one.
         */
        private Input() {
            __aClass = EnterRoomEnter.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId, String policy, int isFirst,
                                       String liveStage, String classCommonData, Object clientType,
                                       Object clientVersion, Object sign, Object deviceId, Object roomType,
                                       Object roomMode, String pageUrl, int scene) {
            // Each argument goes in under a fixed key, nulls included, since a HashMap accepts
            // null values.
            Input input = new Input();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("liveRoomId", liveRoomId);
            input.params.put("policy", policy);
            input.params.put("isFirst", isFirst);
            input.params.put("liveStage", liveStage);
            input.params.put("classCommonData", classCommonData);
            input.params.put("clientType", clientType);
            input.params.put("clientVersion", clientVersion);
            input.params.put("sign", sign);
            input.params.put("deviceId", deviceId);
            input.params.put("roomType", roomType);
            input.params.put("roomMode", roomMode);
            input.params.put("pageUrl", pageUrl);
            input.params.put("scene", scene);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A fresh copy on each call, so edits by the caller never reach the stored parameters.
            return new HashMap<>(params);
        }
    }
}
