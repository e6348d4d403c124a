package com.baidu.homework.livecommon.util;

import com.google.gson.Gson;

/**
 * The live modules' Gson ({@link JsonUtil}).
 */
public final class GsonUtil {
    private GsonUtil() {
    }

    public static Gson getGson() {
        return JsonUtil.getGson();
    }
}
