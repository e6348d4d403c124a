package com.baidu.homework.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The items of a JSON array, or null when json is empty or not an array of that type. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonArray()) {
                return null;
            }
            List<T> list = new ArrayList<>();
            for (JsonElement item : root.getAsJsonArray()) {
                list.add(GSON.fromJson(item, type));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
