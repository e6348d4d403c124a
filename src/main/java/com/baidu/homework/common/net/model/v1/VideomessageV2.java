package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat messages of one minute of a recorded lesson, each with its time in the video.
 */
public class VideomessageV2 {
    public List<RecordsItem> records = new ArrayList<>();

    public static class RecordsItem {
        public Sender sender = new Sender();
        public String sendContent = "";
        /** Seconds into the video. */
        public long videoTime;
        public long labelId;
        public String personalTitleUrl = "";
        /** Set when the message is an emoji. */
        public Emoticon emoticon;
    }

    public static class Sender {
        public long uid;
        public String realName = "";
        public String uname = "";
        public String avatar = "";
        public long role;
    }

    public static class Emoticon {
        public int packId;
        public int iconId;
        public String name = "";
        public EmojiUrls content = new EmojiUrls();
    }

    /** Asks for the messages of the minute that starts {@code startTime} seconds into the video. */
    public static class Input extends InputBase {
        public long sessionId;
        public long courseId;
        public long lessonId;
        public long startTime;

        private Input() {
            __aClass = VideomessageV2.class;
            __url = "/liveui/student/chat/videomessagev2";
            __method = METHOD_GET;
            __needCache = true;
        }

        public static Input buildInput(long sessionId, long courseId, long lessonId, long startTime) {
            Input input = new Input();
            input.sessionId = sessionId;
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.startTime = startTime;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("startTime", startTime);
            return params;
        }
    }
}
