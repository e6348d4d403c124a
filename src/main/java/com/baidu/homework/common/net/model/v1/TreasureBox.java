/*
 * Builds the POST request to /liveui/student/box/treasurebox and holds the box's score and fish
 * from the answer; buildInput stores three strings and getParams copies them into a new map on
 * each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens (getReward "1") or declines (getReward "0") the treasure box of a lesson: the score and
 * fish it held.
 */
public class TreasureBox {
    public long score;
    public long fish;

    public static class Input extends InputBase {
        public String lessonId;
        public String courseId;
        public String getReward;

        private Input() {
            __aClass = TreasureBox.class;
            __url = "/liveui/student/box/treasurebox";
            __method = METHOD_POST;
        }

        public static Input buildInput(String lessonId, String courseId, String getReward) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.getReward = getReward;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            // getReward is sent exactly as given; a value other than "1" or "0", or null, is not
            // caught here.
            params.put("getReward", getReward);
            return params;
        }
    }
}
