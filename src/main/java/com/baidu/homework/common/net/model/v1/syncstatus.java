/*
 * Holds a polled lesson status, its timestamp and the interval before the next poll. Input
 * describes a GET to "/course/live/syncstatus" carrying courseId and lessonId. rotationTime starts
 * at 60, so an instance whose value is never set still yields a one-minute interval.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The lesson status over the short connection (when the long connection is down) and how often to
 * ask again.
 */
public class syncstatus implements Serializable {

    public int lessonStatus;
    public long timeStamp;
    /** Seconds until the next poll. */
    public int rotationTime = 60;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;

        /**
         * Only buildInput calls this; it fixes syncstatus as the answer class, the path and GET.
         */
        private Input(long courseId, long lessonId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            __aClass = syncstatus.class;
            __url = "/course/live/syncstatus";
            __method = METHOD_GET;
        }

        public static Input buildInput(long courseId, long lessonId) {
            return new Input(courseId, lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }

        @Override
        public String toString() {
            // Uses LiveContext's base URL instead of InputBase's HostConfig host; courseId 12 and
            // lessonId 34 give base + "/course/live/syncstatus?&courseId=12&lessonId=34".
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&lessonId=" + lessonId;
        }
    }
}
