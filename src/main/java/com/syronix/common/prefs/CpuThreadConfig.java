package com.syronix.common.prefs;

/**
 * Flags the performance monitor keeps across starts (such as "the last run crashed"); stored in the
 * app's common config store.
 */
public final class CpuThreadConfig {
    private CpuThreadConfig() {
    }

    public static void putBoolean(String key, boolean value) {
        com.syronix.common.cache.CpuThreadConfig.put(key, value);
    }

    public static boolean getBoolean(String key) {
        return com.syronix.common.cache.CpuThreadConfig.getBoolean(key, false);
    }
}
