/*
 * Holds a lesson's class-note exercise as read from the answer to a GET on the class-note path.
 * RequestBuilder.build gathers the room and class ids, and the network layer reads them through
 * getParams and fills this class from the reply.
 */
package com.dradenor.yk.camera.wrapper.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class-note exercise of a lesson: the exam it belongs to and the handout pages the student
 * photographs and corrects.
 */
public class ClassNoteInfo implements Serializable {
    /**
     * Both parts start as empty objects rather than null, so code that reads them before any
     * answer arrives sees an empty exam and handout.
     */
    public ExamInfo examInfo = new ExamInfo();
    public HandoutInfo handoutInfo = new HandoutInfo();

    public static class ExamInfo implements Serializable {
        public long examId;
        public int examType;
    }

    public static class HandoutInfo implements Serializable {
        public String title = "";
        /**
         * Starts as an empty list, so an exercise without pages iterates zero times instead of
         * failing.
         */
        public List<PageInfo> pageInfos = new ArrayList<>();
    }

    /** One handout page. */
    public static class PageInfo implements Serializable {
        public int pageId;
        public int pageNo;
        /**
         * Unlike title, has no default and stays null when unset.
         */
        public String originImgUrl;
    }

    /** The request for a lesson's note. */
    public static class RequestBuilder extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Private, so build is the only way to get a request; it fixes the answer type, path and
         * GET.
         */
        private RequestBuilder() {
            __aClass = ClassNoteInfo.class;
            __url = "/interactme/classnote/get";
            __method = METHOD_GET;
        }

        /**
         * Both ids are stored boxed as Long under the keys the server expects; neither is checked.
         */
        public static RequestBuilder build(long roomId, long classId) {
            RequestBuilder input = new RequestBuilder();
            input.params.put("roomId", roomId);
            input.params.put("classId", classId);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Hands out a copy, so a caller that edits the map leaves the request's own params
            // unchanged.
            return new HashMap<>(params);
        }
    }
}
