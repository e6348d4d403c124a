package com.dradenor.json;

import java.lang.reflect.Type;

/** JSON to and from objects with the app's Gson ({@link JsonUtil}). */
public final class GsonUtil {
    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }
}
