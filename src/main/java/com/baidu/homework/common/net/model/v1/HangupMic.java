/*
 * Builds the request a student sends to hang up a mic. The reply class itself has no fields, so
 * only the Input carries data. The private constructor stores the five values and fixes the result
 * class, path and POST method; buildWebSocketInput is the only way in. getParams and toString both
 * read the stored fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of a mic hang-up sent by the student.
 */
public class HangupMic implements Serializable {

    public static class Input extends InputBase {
        public long courseId;
        public String session;
        public long roomId;
        public String teacherUid;
        public String reason;

        /**
         * Null strings become "", so getParams and toString never hold null for session,
         * teacherUid or reason.
         */
        private Input(long courseId, String session, long roomId, String teacherUid, String reason) {
            this.courseId = courseId;
            this.session = session == null ? "" : session;
            this.roomId = roomId;
            this.teacherUid = teacherUid == null ? "" : teacherUid;
            this.reason = reason == null ? "" : reason;
            __aClass = HangupMic.class;
            __url = "/course/live/hangupmic";
            __method = METHOD_POST;
        }

        public static Input buildWebSocketInput(long courseId, String session, long roomId, String teacherUid, String reason) {
            return new Input(courseId, session, roomId, teacherUid, reason);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("session", session);
            params.put("roomId", roomId);
            params.put("teacherUid", teacherUid);
            params.put("reason", reason);
            return params;
        }

        @Override
        public String toString() {
            // Gives a readable URL for logs: base URL, path, then "?&" and each field appended as
            // is. For example, courseId 7 with a null session yields
            // "...?&courseId=7&session=&roomId=...".
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&session=" + session + "&roomId=" + roomId
                    + "&teacherUid=" + teacherUid + "&reason=" + reason;
        }
    }
}
