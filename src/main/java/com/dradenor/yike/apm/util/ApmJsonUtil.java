package com.dradenor.yike.apm.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Reads the performance monitor's JSON config. */
public final class ApmJsonUtil {
    private static final Gson GSON = new Gson();

    private ApmJsonUtil() {
    }

    /** The parsed object, or null for empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
