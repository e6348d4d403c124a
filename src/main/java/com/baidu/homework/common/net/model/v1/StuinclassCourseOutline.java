package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The H5 course outline page: its address, the timetable and local video entries, the credit
 * button, and cache info the app sends back with the next request.
 */
public class StuinclassCourseOutline implements Serializable {
    public String localCacheInfo = "";
    public OutlineJumpUrl outlineJumpUrl = new OutlineJumpUrl();
    public OutlineUseScore outlineUseScore = new OutlineUseScore();

    public static class OutlineJumpUrl implements Serializable {
        public String contentUrl = "";
        public String timetableUrl = "";
        public String localVideoUrl = "";
    }

    /** The credit button; show is "1" to show it. */
    public static class OutlineUseScore implements Serializable {
        public String show = "0";
        public String url = "";
        public String icon = "";
        public String text = "";
    }

    public static class Input extends InputBase {
        public String pageType;
        public String localCacheInfo;

        private Input() {
            __aClass = StuinclassCourseOutline.class;
            __url = "/course/outline/stuinclass";
            __method = METHOD_GET;
        }

        public static Input buildInput(String pageType, String localCacheInfo) {
            Input input = new Input();
            input.pageType = pageType;
            input.localCacheInfo = localCacheInfo;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("pageType", pageType);
            params.put("localCacheInfo", localCacheInfo);
            return params;
        }
    }
}
