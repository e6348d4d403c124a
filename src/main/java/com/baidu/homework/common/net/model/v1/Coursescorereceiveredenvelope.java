/*
 * Posts a course id and lesson id to the red-bag receive endpoint and reads back the score the
 * student got, with a comment. Input is built only through buildInput, whose private constructor
 * sets the response class, the path and POST on the InputBase fields. getParams supplies the two
 * ids, and toString renders them as a URL.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the student got from a red bag.
 */
public class Coursescorereceiveredenvelope implements Serializable {

    /**
     * Initialised, so a new instance never holds a null scoreInfo; its score starts at 0 and its
     * comment as an empty string.
     */
    public ScoreInfo scoreInfo = new ScoreInfo();

    public static class ScoreInfo implements Serializable {
        public int score;
        public String comment = "";
    }

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            __aClass = Coursescorereceiveredenvelope.class;
            __url = "/course/score/receiveredenvelope";
            __method = METHOD_POST;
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
            // Joins LiveContext's base URL, the path and both ids, which are numbers and so need
            // no encoding.
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&lessonId=" + lessonId;
        }
    }
}
