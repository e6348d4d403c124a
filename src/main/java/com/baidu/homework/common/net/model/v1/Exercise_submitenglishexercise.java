/*
 * Submits a read-along exercise by POST and reads back a score. buildInput passes all six values
 * straight to the private constructor, which also sets the response class, the path and the
 * method. getParams sends them under their field names, and toString renders them as a URL.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of submitting a read-along (English speaking) exercise.
 */
public class Exercise_submitenglishexercise implements Serializable {

    public int score;

    public static class Input extends InputBase {
        public long lessonId;
        public int type;
        public String answer;
        public int score;
        public int from;
        public int version;

        private Input(long lessonId, int type, String answer, int score, int from, int version) {
            this.lessonId = lessonId;
            this.type = type;
            // A null answer becomes an empty string, so getParams never puts a null answer and
            // toString never prints "null" for it.
            this.answer = answer == null ? "" : answer;
            this.score = score;
            this.from = from;
            this.version = version;
            __aClass = Exercise_submitenglishexercise.class;
            __url = "/course/exercise/submitenglishexercise";
            __method = METHOD_POST;
        }

        public static Input buildInput(long lessonId, int type, String answer, int score, int from, int version) {
            return new Input(lessonId, type, answer, score, from, version);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("type", type);
            params.put("answer", answer);
            params.put("score", score);
            params.put("from", from);
            params.put("version", version);
            return params;
        }

        @Override
        public String toString() {
            // Lists the six parameters in the same order getParams puts them.
            return LiveContext.getBaseUrl() + __url + "?&lessonId=" + lessonId + "&type=" + type + "&answer=" + answer
                    + "&score=" + score + "&from=" + from + "&version=" + version;
        }
    }
}
