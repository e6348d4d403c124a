package com.dradenor.json;

/**
 * Older name of {@link JsonUtil}, kept for the callers that use it.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }
}
