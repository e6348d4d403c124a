package com.syronix.json;

import com.baidu.homework.livecommon.util.GsonUtil;

/**
 * Reads JSON into model classes with the app's shared Gson.
 */
public final class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();

    private JsonHelper() {
    }

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    /** The model read from {@code json}; null when the text is not valid JSON for it. */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return GsonUtil.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
