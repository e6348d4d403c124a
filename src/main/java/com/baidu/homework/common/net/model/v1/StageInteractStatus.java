/*
 * Reads the status of one on-stage interaction by GET and holds it as interactStatus. buildInput
 * takes the lesson, room and interaction ids plus four strings and replaces each null string with
 * an empty one. getParams then sends all seven values under their field names, with the long ids
 * boxed.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * State of an on-stage interaction; 2 means it has ended.
 */
public class StageInteractStatus implements Serializable {
    /**
     * Starts at zero until a reply sets it.
     */
    public int interactStatus;

    public static class Input extends InputBase {
        public long lessonId;
        public long liveRoomId;
        public String pathInfo;
        public String decode;
        public String policy;
        public String classCommonData;
        public long interactId;

        private Input() {
            __aClass = StageInteractStatus.class;
            __url = "/course/interact/stageinteractstatus";
            __method = METHOD_GET;
        }

        public static Input buildInput(long lessonId, long liveRoomId, String pathInfo, String decode, String policy,
                                       String classCommonData, long interactId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            // Because of these four null checks, getParams never puts a null value. For example, a
            // null pathInfo with policy "p" sends pathInfo as "" and policy as "p".
            input.pathInfo = pathInfo == null ? "" : pathInfo;
            input.decode = decode == null ? "" : decode;
            input.policy = policy == null ? "" : policy;
            input.classCommonData = classCommonData == null ? "" : classCommonData;
            input.interactId = interactId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("pathInfo", pathInfo);
            params.put("decode", decode);
            params.put("policy", policy);
            params.put("classCommonData", classCommonData);
            params.put("interactId", interactId);
            return params;
        }
    }
}
