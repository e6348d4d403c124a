/*
 * Builds the POST request to /course/review/uploadreviewcontent from five strings; buildInput
 * stores them and getParams copies them into a new map on each call. The answer type declares no
 * fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer of a content-review upload: a captured preview image handed in for checking.
 */
public class Uploadreviewcontent implements Serializable {

    public static class Input extends InputBase {
        public String endTime;
        public String startTime;
        public String taskId;
        public String content;
        public String data;

        private Input() {
            __aClass = Uploadreviewcontent.class;
            __url = "/course/review/uploadreviewcontent";
            __method = METHOD_POST;
        }

        /**
         * endTime comes before startTime in this signature, so a call written in start-then-end
         * order compiles but sends the two swapped.
         */
        public static Input buildInput(String endTime, String startTime, String taskId, String content, String data) {
            Input input = new Input();
            input.endTime = endTime;
            input.startTime = startTime;
            input.taskId = taskId;
            input.content = content;
            input.data = data;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // No value is checked or defaulted, so a null content or data is sent as a null map
            // value.
            Map<String, Object> params = new HashMap<>();
            params.put("endTime", endTime);
            params.put("startTime", startTime);
            params.put("taskId", taskId);
            params.put("content", content);
            params.put("data", data);
            return params;
        }
    }
}
