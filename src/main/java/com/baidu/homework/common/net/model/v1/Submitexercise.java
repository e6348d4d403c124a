/*
 * Builds the POST request to /course/exercise/submitexercise for one answer and holds the graded
 * result; buildInput just forwards to the constructor, which sets the fields and the request
 * target, and both getParams and toString read those fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of submitting a question card answer.
 */
public class Submitexercise implements Serializable {
    public int isRight;
    public int score;
    public String rightAnswer = "";

    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public long exerciseId;
        public String answer;
        public long costTime;

        private Input(long courseId, long lessonId, long exerciseId, String answer, long costTime) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.exerciseId = exerciseId;
            // A null answer becomes "", so the map and toString carry an empty string instead of
            // null.
            this.answer = answer == null ? "" : answer;
            this.costTime = costTime;
            __aClass = Submitexercise.class;
            __url = "/course/exercise/submitexercise";
            __method = METHOD_POST;
        }

        public static Input buildInput(long courseId, long lessonId, long exerciseId, String answer, long costTime) {
            return new Input(courseId, lessonId, exerciseId, answer, costTime);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("exerciseId", exerciseId);
            params.put("answer", answer);
            params.put("costTime", costTime);
            return params;
        }

        @Override
        public String toString() {
            // costTime is left out of this string even though getParams sends it; courseId 1,
            // lessonId 2, exerciseId 3 and answer "A" give the base URL plus
            // "/course/exercise/submitexercise?&courseId=1&lessonId=2&exerciseId=3&answer=A".
            return LiveContext.getBaseUrl() + __url + "?&courseId=" + courseId + "&lessonId=" + lessonId
                    + "&exerciseId=" + exerciseId + "&answer=" + answer;
        }
    }
}
