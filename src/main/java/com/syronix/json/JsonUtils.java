package com.syronix.json;

/**
 * Reads JSON into model classes ({@link JsonHelper} under the name the signal consumers use).
 */
public final class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    /** The model read from {@code json}; null when the text is not valid JSON for it. */
    public <T> T fromJson(String json, Class<T> type) {
        return JsonHelper.getInstance().fromJson(json, type);
    }
}
