package com.dradenor.yike.dot.util;

import com.dradenor.json.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON parsing for dot (tracking) payloads and signals. Every parse answers null when the text
 * does not parse.
 */
public final class DotHelper {
    private DotHelper() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T parseSignal(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array into a list of {@code clazz} items, or a JSON object into one item;
     * callers take the answer as the list or the item their text holds.
     */
    @SuppressWarnings("unchecked")
    public static <R> R parse(String json, Class<?> clazz) {
        if (json != null && json.trim().startsWith("[")) {
            return (R) JsonUtil.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return (R) JsonUtil.fromJson(json, clazz);
    }
}
