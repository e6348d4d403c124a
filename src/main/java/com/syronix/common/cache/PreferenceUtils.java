package com.syronix.common.cache;

/** Boolean flags kept in the app's common config store, false when never set. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static boolean getBoolean(String key) {
        return CpuThreadConfig.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        CpuThreadConfig.put(key, value);
    }
}
