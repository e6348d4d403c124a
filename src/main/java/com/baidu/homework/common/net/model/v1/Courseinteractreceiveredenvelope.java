/*
 * Claims a lesson's red bag with a POST to /course/interact/receiveredenvelope. Input sends the
 * lesson, timing, interaction, kind and tap count, and the reply names the winner, a comment and
 * the credit won. The reply's strings default to empty and credit to 0.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Claims a red bag of a lesson interaction; answers who got it, the comment and the credit won.
 * type 1 is a normal red bag, 2 a speed one (hitNum taps).
 */
public class Courseinteractreceiveredenvelope {
    public String uname = "";
    public String comment = "";
    public int credit;

    public static class Input extends InputBase {
        public long lessonId;
        public long startTime;
        public long duration;
        public long interactId;
        public int type;
        public int hitNum;
        public long courseId;

        private Input() {
            __aClass = Courseinteractreceiveredenvelope.class;
            __url = "/course/interact/receiveredenvelope";
            __method = METHOD_POST;
        }

        /**
         * Five longs and two ints appear in a fixed order, with courseId last. Swapped arguments
         * of the same type compile without error and go out under the wrong keys.
         */
        public static Input buildInput(long lessonId, long startTime, long duration, long interactId,
                                       int type, int hitNum, long courseId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.startTime = startTime;
            input.duration = duration;
            input.interactId = interactId;
            input.type = type;
            input.hitNum = hitNum;
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // Every primitive is autoboxed into the map, so all seven keys are sent. For example,
            // hitNum stays 0 unless the caller passes a count.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("startTime", startTime);
            params.put("duration", duration);
            params.put("interactId", interactId);
            params.put("type", type);
            params.put("hitNum", hitNum);
            params.put("courseId", courseId);
            return params;
        }
    }
}
