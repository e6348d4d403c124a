/*
 * Asks, with a GET, whether the student may speak in a lesson's chat, and reads three ban modes
 * back: for the whole live room, for the single class and for this student. buildInput stores five
 * strings, and getParams sends all five under their field names. toString prints a URL built from
 * the base URL, the path and four of them.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether the student may talk: the room-wide, class-wide and personal bans (1 banned).
 */
public class Getstudenttalkstatus implements Serializable {

    /**
     * The three modes have no default, so each is null until the reply fills it; check for null
     * before reading.
     */
    public Signalrestore.FeatureStatus.Chat.Mode liveRoom;
    public Signalrestore.FeatureStatus.Chat.Mode singleClass;
    public Signalrestore.FeatureStatus.Chat.Mode individual;

    public static class Input extends InputBase {
        public String courseId;
        public String lessonId;
        public String liveRoomId;
        public String uid;
        public String ext;

        private Input() {
            __aClass = Getstudenttalkstatus.class;
            __url = "/course/chat/getstudenttalkstatus";
            __method = METHOD_GET;
        }

        public static Input buildInput(String courseId, String lessonId, String liveRoomId, String uid, String ext) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            input.uid = uid;
            input.ext = ext;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("uid", uid);
            params.put("ext", ext);
            return params;
        }

        @Override
        public String toString() {
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&lessonId=" + lessonId
                    + "&liveRoomId=" + liveRoomId + "&uid=" + uid;
        }
    }
}
