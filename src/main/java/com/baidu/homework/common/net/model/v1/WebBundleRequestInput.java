package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to a full URL (such as an ad service's), answered as raw text.
 */
public class WebBundleRequestInput extends InputBase {
    private final Map<String, Object> params;

    public WebBundleRequestInput(String url, Map<String, Object> params, int method) {
        this.params = params == null ? new HashMap<>() : params;
        __url = url;
        __method = method;
        __aClass = String.class;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return __url;
    }
}
