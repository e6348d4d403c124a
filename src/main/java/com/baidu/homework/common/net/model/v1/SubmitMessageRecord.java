/*
 * Builds the POST request to /liveui/student/chat/submitmessagerecord from fifteen values and
 * holds the answer's msgId; buildInput is the only shown path to an Input, and getParams copies
 * every field, under the same name, into a new map on each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Records a chat message the student sent to the tutor.
 */
public class SubmitMessageRecord {
    public long msgId;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        public String sender;
        public String content;
        public String receiver;
        public long msgTime;
        public String msgType;
        public String assistant;
        public String extra;
        public String quote;
        public String image;
        public long replyMsgId;
        public String ext;
        public int isResend;

        private Input() {
            __aClass = SubmitMessageRecord.class;
            __url = "/liveui/student/chat/submitmessagerecord";
            __method = METHOD_POST;
        }

        /**
         * Parameters are positional and many share a type (nine strings, four longs), so swapping
         * two of them, such as sender and receiver or quote and image, compiles without error and
         * sends the wrong data.
         */
        public static Input buildInput(long courseId, long lessonId, long liveRoomId, String sender, String content, String receiver, long msgTime, String msgType, String assistant, String extra, String quote, String image, long replyMsgId, String ext, int isResend) {
            // Unlike Submitmessage.Input, no string is defaulted here: a null sender, content or
            // ext is stored and sent as a null map value.
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            input.sender = sender;
            input.content = content;
            input.receiver = receiver;
            input.msgTime = msgTime;
            input.msgType = msgType;
            input.assistant = assistant;
            input.extra = extra;
            input.quote = quote;
            input.image = image;
            input.replyMsgId = replyMsgId;
            input.ext = ext;
            input.isResend = isResend;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("sender", sender);
            params.put("content", content);
            params.put("receiver", receiver);
            params.put("msgTime", msgTime);
            params.put("msgType", msgType);
            params.put("assistant", assistant);
            params.put("extra", extra);
            params.put("quote", quote);
            params.put("image", image);
            params.put("replyMsgId", replyMsgId);
            params.put("ext", ext);
            // isResend is passed straight through as an int; nothing here limits it to particular
            // values.
            params.put("isResend", isResend);
            return params;
        }
    }
}
