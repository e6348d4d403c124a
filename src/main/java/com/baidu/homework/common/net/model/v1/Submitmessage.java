/*
 * Builds the POST request to /course/chat/submitmessage and holds the new message's id; buildInput
 * fills the ten fields, defaulting three nullable strings, and getParams copies all ten into a new
 * map on each call, while toString shows only three of them.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of sending a chat (danmaku) message.
 */
public class Submitmessage implements Serializable {

    public long msgId;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public int msgType;
        public int from;
        public String content;
        public long classId;
        public long toUid;
        public String ext;
        public String newExt;
        public int isPrivate;

        private Input() {
            __aClass = Submitmessage.class;
            __url = "/course/chat/submitmessage";
            __method = METHOD_POST;
        }

        /**
         * courseId and lessonId, and likewise classId and toUid, are adjacent longs, so swapping
         * either pair still compiles.
         */
        public static Input buildInput(long courseId, long lessonId, int msgType, int from, String content, long classId,
                                       long toUid, String ext, String newExt, int isPrivate) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.msgType = msgType;
            input.from = from;
            // content, ext and newExt are turned from null into "", so none of them is ever sent
            // as null; every other field is a primitive and cannot be null.
            input.content = content == null ? "" : content;
            input.classId = classId;
            input.toUid = toUid;
            input.ext = ext == null ? "" : ext;
            input.newExt = newExt == null ? "" : newExt;
            input.isPrivate = isPrivate;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("msgType", msgType);
            params.put("from", from);
            params.put("content", content);
            params.put("classId", classId);
            params.put("toUid", toUid);
            params.put("ext", ext);
            params.put("newExt", newExt);
            params.put("isPrivate", isPrivate);
            return params;
        }

        @Override
        public String toString() {
            // With courseId 1, lessonId 2 and content "hi" this gives the base URL plus
            // "/course/chat/submitmessage?&courseId=1&lessonId=2&content=hi"; the other seven
            // fields are not shown.
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&lessonId=" + lessonId + "&content=" + content;
        }
    }
}
