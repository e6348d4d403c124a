/*
 * Holds the book-activation guide answer and the request that fetches it. ActiveInfoRequest names
 * OCRGuideInfo as the type to parse into, the /course/book/activeinfo path and method 0, and sends
 * no parameters.
 */
package com.baidu.homework.bean;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The book-activation guide: the guide video and when it was last changed.
 */
public class OCRGuideInfo implements Serializable {
    public ActivateGuideConfig activateGuideConfig;

    public static class ActivateGuideConfig implements Serializable {
        public String guideResourceUrl = "";
        public long updateTime;

        @Override
        public String toString() {
            return "ActivateGuideConfig{url=" + guideResourceUrl + ", updateTime=" + updateTime + "}";
        }
    }

    public static class ActiveInfoRequest extends InputBase {
        private ActiveInfoRequest() {
            __aClass = OCRGuideInfo.class;
            __url = "/course/book/activeinfo";
            __method = 0;
        }

        public static ActiveInfoRequest create() {
            return new ActiveInfoRequest();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            // The full url is LiveContext's base url plus the path, with an empty query because
            // getParams is always empty.
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
