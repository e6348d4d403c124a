package com.syronix.common;

import com.dradenor.json.JsonUtil;

/** Turns an object into another type through its JSON form. */
public final class CpuThreadConfig {
    private CpuThreadConfig() {
    }

    /** The object read back as {@code type}; null when it cannot be. */
    public static <T> T convert(Object value, Class<T> type) {
        if (value == null || type == null) {
            return null;
        }
        try {
            return JsonUtil.getGson().fromJson(JsonUtil.getGson().toJson(value), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
