package com.dradenor.json;

import java.lang.reflect.Type;

/**
 * Gson parsing under the name some callers use; hands on to {@link JsonUtil}.
 */
public final class GsonUtils {
    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }
}
