/*
 * Submits a yes/no answer and receives yesRate and noRate. buildInput passes straight to the
 * private constructor, which stores the answer and fixes the result class, path and POST method.
 * getParams sends the three values; toString renders them as a URL for logs.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of answering a yes/no card.
 */
public class Lessonyesnosubmit implements Serializable {

    /**
     * Both values are filled only from the reply; nothing here computes or checks them.
     */
    public int yesRate;
    public int noRate;

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public int isYes;

        /**
         * isYes is an int taken as given; no range is enforced.
         */
        private Input(long courseId, long lessonId, int isYes) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.isYes = isYes;
            __aClass = Lessonyesnosubmit.class;
            __url = "/course/lesson/yesnosubmit";
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId, long lessonId, int isYes) {
            return new Input(courseId, lessonId, isYes);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("isYes", isYes);
            return params;
        }

        @Override
        public String toString() {
            // Base URL, path, "?&" and the three values. For example courseId 3, lessonId 9, isYes
            // 1 gives "...?&courseId=3&lessonId=9&isYes=1".
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&lessonId=" + lessonId + "&isYes=" + isYes;
        }
    }
}
