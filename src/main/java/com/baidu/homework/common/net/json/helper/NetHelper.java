/*
 * A singleton that forwards fromJson to the core NetHelper, so parsing here uses that class's
 * single Gson instance. The result comes back typed as Object, and callers must cast it.
 */
package com.baidu.homework.common.net.json.helper;

import java.lang.reflect.Type;

/**
 * The network layer's JSON mapper ({@link com.baidu.homework.common.net.core.json.NetHelper}).
 */
public final class NetHelper {
    private static final NetHelper INSTANCE = new NetHelper();

    private NetHelper() {
    }

    public static NetHelper getInstance() {
        return INSTANCE;
    }

    public Object fromJson(String json, Type type) {
        return com.baidu.homework.common.net.core.json.NetHelper.getInstance().fromJson(json, type);
    }
}
