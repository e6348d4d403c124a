/*
 * Builds the POST request to /course/live/refusehangup; the private constructor is reached only
 * through buildWebSocketInput, and getParams copies the three fields into a new map on each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the student's refusal of a mic offer (for example because the app is in the
 * background).
 */
public class StdudentRefuseHangUp implements Serializable {

    public static class Input extends InputBase {
        public long lessonId;
        public long uid;
        public String echo;

        private Input(long lessonId, long uid, String echo) {
            this.lessonId = lessonId;
            this.uid = uid;
            // A null echo becomes an empty string, so getParams and toString never carry null for
            // it.
            this.echo = echo == null ? "" : echo;
            __aClass = StdudentRefuseHangUp.class;
            __url = "/course/live/refusehangup";
            __method = METHOD_POST;
        }

        public static Input buildWebSocketInput(long lessonId, long uid, String echo) {
            return new Input(lessonId, uid, echo);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("uid", uid);
            params.put("echo", echo);
            return params;
        }

        @Override
        public String toString() {
            // Readable form only, not what getParams sends; lessonId 5, uid 7 and a null echo give
            // the base URL plus "/course/live/refusehangup?&lessonId=5&uid=7&echo=".
            return LiveContext.getBaseUrl() + __url + "?&lessonId=" + lessonId + "&uid=" + uid + "&echo=" + echo;
        }
    }
}
