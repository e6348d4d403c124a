package com.baidu.homework.livecommon.util;

import com.google.gson.Gson;

/**
 * The shared Gson instance of the live modules.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getParser() {
        return GSON;
    }

    public static Gson getJsonParser() {
        return GSON;
    }
}
