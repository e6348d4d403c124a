package com.baidu.homework.livecommon.request;

/**
 * A parameter sent with every request of the room ({@link LiveRequestSender#addParam}).
 */
public class RequestParam {
    public final String key;
    public final String value;

    public RequestParam(String key, Object value) {
        this.key = key;
        this.value = value == null ? "" : String.valueOf(value);
    }
}
