package com.baidu.homework.livecommon.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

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

    /** Reads JSON as {@code type}; null when the text is null or does not read. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }
}
