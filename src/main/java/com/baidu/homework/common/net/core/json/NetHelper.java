package com.baidu.homework.common.net.core.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The JSON mapper of the network layer: one Gson shared by request parsing and the code that
 * reads or writes the same models.
 */
public final class NetHelper {
    private static final NetHelper INSTANCE = new NetHelper();
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private NetHelper() {
    }

    public static NetHelper getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public String toJson(Object value) {
        return GSON.toJson(value);
    }
}
