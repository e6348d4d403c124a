/*
 * Asks by GET, with courseId alone, whether a course's playback can be renewed. The reply fills
 * status, toast and the two texts shown with the button, and these strings start empty, not null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Playback access of a course: status 1 means it can be renewed now (the button renews),
 * otherwise the button shows toast.
 */
public class PlaybackExpireInfo implements Serializable {
    public int status;
    public String toast = "";
    /**
     * The field names keep the spelling describeTittle and btnTittle, so readers must use them as
     * they stand.
     */
    public String describeTittle = "";
    public String btnTittle = "";

    public static class Input extends InputBase {
        public long courseId;

        private Input() {
            __aClass = PlaybackExpireInfo.class;
            __url = "/course/playback/expireinfo";
            __method = METHOD_GET;
        }

        public static Input buildInput(long courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
