/*
 * Builds the POST request to /chat/ajax/xssubmitmessage; unlike the other Inputs here it has no
 * public fields, as buildInput writes all seventeen values straight into a private map and
 * getParams hands out a copy of it.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a chat message in a room; the answer carries the message's id.
 */
public class SubmitmessageV2 {
    public long chatId;

    public static class Input extends InputBase {
        /**
         * Filled only by buildInput and not changed afterwards, so every Input holds the same
         * seventeen keys.
         */
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = SubmitmessageV2.class;
            __url = "/chat/ajax/xssubmitmessage";
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId, String sender, String content,
                                       String style, long replyChatId, String replyContent, String replyUser,
                                       String stuExt, String policy, String atUsers, long quoteId, String extra,
                                       int msgType, String emoji, int sendState) {
            Input input = new Input();
            // Values go in as passed, nulls included, and the longs and ints are boxed.
            Map<String, Object> p = input.params;
            p.put("courseId", courseId);
            p.put("lessonId", lessonId);
            p.put("liveRoomId", liveRoomId);
            p.put("sender", sender);
            p.put("content", content);
            p.put("style", style);
            p.put("replyChatId", replyChatId);
            p.put("replyContent", replyContent);
            p.put("replyUser", replyUser);
            p.put("stuExt", stuExt);
            p.put("policy", policy);
            p.put("atUsers", atUsers);
            p.put("quoteId", quoteId);
            p.put("extra", extra);
            p.put("msgType", msgType);
            p.put("emoji", emoji);
            p.put("sendState", sendState);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a fresh copy, so a caller that adds or removes keys leaves this Input
            // unchanged and a later call still gets all seventeen keys.
            return new HashMap<>(params);
        }
    }
}
