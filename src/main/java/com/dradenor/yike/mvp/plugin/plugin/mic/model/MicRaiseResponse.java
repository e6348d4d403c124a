/*
 * Pairs the raise-hand answer model with its request. Factory.create builds a Request bound to a
 * POST to /interactproxy/api/raisehand whose answer type is this class. The setters fill its
 * fields, getParams turns them into the posted form map, and getErrNo on the answer tells whether
 * the server took it.
 */
package com.dradenor.yike.mvp.plugin.plugin.mic.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of a video-mic hand raise or its cancel; errNo 0 means it was taken.
 */
public class MicRaiseResponse implements Serializable {
    private int errNo;

    public int getErrNo() {
        return errNo;
    }

    /**
     * Raises the student's hand for a video mic (status 2), or cancels it (the mic frame's
     * permission state). Built by {@link Factory#create()}.
     */
    public static final class Request extends InputBase {
        private long lessonId;
        private long courseId;
        private long interactId;
        private int status;
        private long studentUid;
        /**
         * String fields start as empty text, and their setters turn null into empty text, so
         * getParams never puts a null string value in the map.
         */
        private String liveRoomId = "";
        private String pathInfo = "";
        private String policy = "";
        private String classCommonData = "";

        /**
         * Private, so a request is only made through Factory.create; it sets the answer class,
         * path and POST method in the fields inherited from InputBase.
         */
        private Request() {
            __aClass = MicRaiseResponse.class;
            __url = "/interactproxy/api/raisehand";
            __method = METHOD_POST;
        }

        public static final class Factory {
            private Factory() {
            }

            public static Request create() {
                return new Request();
            }
        }

        /** The lesson of the interaction. */
        public void setStartTime(long lessonId) {
            this.lessonId = lessonId;
        }

        /** The course of the interaction. */
        public void setEndTime(long courseId) {
            this.courseId = courseId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId == null ? "" : liveRoomId;
        }

        public void setInteractId(long interactId) {
            this.interactId = interactId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPathInfo(String pathInfo) {
            this.pathInfo = pathInfo == null ? "" : pathInfo;
        }

        public void setStudentUid(long studentUid) {
            this.studentUid = studentUid;
        }

        public void setPolicy(String policy) {
            this.policy = policy == null ? "" : policy;
        }

        public void setClassCommonData(String classCommonData) {
            this.classCommonData = classCommonData == null ? "" : classCommonData;
        }

        /**
         * Builds a fresh map on each call with all nine fields; numbers go in boxed as Long or
         * Integer, and classCommonData is sent under the key commonData.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            map.put("courseId", courseId);
            map.put("liveRoomId", liveRoomId);
            map.put("interactId", interactId);
            map.put("status", status);
            map.put("studentUid", studentUid);
            map.put("pathInfo", pathInfo);
            map.put("policy", policy);
            map.put("commonData", classCommonData);
            return map;
        }
    }
}
