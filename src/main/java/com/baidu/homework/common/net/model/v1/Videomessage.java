/*
 * Holds the answer for one page of a recording's chat: a list of DataListItem groups, each with
 * its messages, plus hasMore to tell the caller whether a further page exists. Input builds a GET
 * request to "/course/playback/videomessage" from six values that buildInput puts into one ordered
 * map. getParams and toString both read that map, so both list the parameters in the same order.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat messages recorded with a video, page by page.
 */
public class Videomessage implements Serializable {

    public List<DataListItem> dataList = new ArrayList<>();
    public int hasMore;

    public static class DataListItem implements Serializable {
        public List<MsgListItem> msgList = new ArrayList<>();

        public static class MsgListItem implements Serializable {
            public long uid;
            public String uname = "";
            public String content = "";
            /** 1 student, 2 or 3 teacher. */
            public int utype;
            public long time;
        }
    }

    /** One page of a recording's messages. */
    public static class Input extends InputBase {
        /**
         * LinkedHashMap keeps insertion order, so the parameters always come out as playbackId,
         * lessonId, userId, roleType, sessionId, page.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        private Input() {
            __aClass = Videomessage.class;
            __url = "/course/playback/videomessage";
            __method = METHOD_GET;
        }

        public static Input buildInput(long playbackId, long lessonId, long userId, int roleType, String sessionId, int page) {
            Input input = new Input();
            input.params.put("playbackId", playbackId);
            input.params.put("lessonId", lessonId);
            input.params.put("userId", userId);
            input.params.put("roleType", roleType);
            // A null sessionId is stored as "" so that toString never writes the text "null",
            // which StringBuilder.append would produce for a null value.
            input.params.put("sessionId", sessionId == null ? "" : sessionId);
            input.params.put("page", page);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a copy, so a caller that adds to or edits the returned map leaves this
            // request unchanged.
            return new LinkedHashMap<>(params);
        }

        @Override
        public String toString() {
            // Each entry gets a leading '&', so playbackId 5 and lessonId 7 read base +
            // "/course/playback/videomessage?&playbackId=5&lessonId=7&…".
            StringBuilder sb = new StringBuilder(LiveContext.getBaseUrl()).append(__url).append('?');
            for (Map.Entry<String, Object> e : params.entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }
    }
}
