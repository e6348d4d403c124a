package com.baidu.homework.common.net.model.v1.common;

import com.baidu.homework.base.HostConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One API request as the network layer ({@link com.baidu.homework.common.net.NetRequest}) sends it:
 * the path, the HTTP method, the model class the answer is read into, and the parameters.
 */
public class InputBase {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /** Path on the product's host, or a full URL. */
    public String __url;
    /** {@link #METHOD_GET} or {@link #METHOD_POST}. */
    public int __method = METHOD_GET;
    /** Model class of the answer's data; String means the raw body. */
    public Class<?> __aClass;
    /** Product id naming the host ({@link HostConfig}). */
    public String __pid = "";
    /** Whether a cached answer is handed out first (ResponseListener.onCacheResponse). */
    public boolean __needCache;

    /** The request's parameters, by name. */
    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    @Override
    public String toString() {
        return HostConfig.getHost(__pid) + __url + "?" + getParams();
    }
}
