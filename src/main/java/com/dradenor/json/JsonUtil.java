/*
 * Wraps a single Gson instance, which Gson allows to be shared across threads, for writing and
 * parsing JSON.
 */
package com.dradenor.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Shared Gson facade. Parsing never throws: text that does not parse gives null.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    protected JsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
