package com.syronix.common.cache;

import android.content.Context;

/**
 * Persistent runtime configuration and flags (restore state, feature switches, screen size,
 * per-lesson counters), kept in the app's {@link KeyValueStore}.
 */
public final class CpuThreadConfig {
    private static final String KEY_READY = "cpu_thread_config_ready";

    private CpuThreadConfig() {
    }

    /** A switch is on when it was stored as true or "1". */
    public static boolean isEnabled(String key) {
        return KeyValueStore.getBoolean(key, false);
    }

    public static void setConfig(String key, String value) {
        KeyValueStore.put(key, value);
    }

    public static void put(Object key, Object value) {
        KeyValueStore.put(key, value);
    }

    public static String getString(Object key) {
        return KeyValueStore.getString(key);
    }

    public static void putString(Object key, String value) {
        KeyValueStore.put(key, value);
    }

    public static long getLong(Object key) {
        return KeyValueStore.getLong(key);
    }

    public static void putLong(Object key, long value) {
        KeyValueStore.put(key, value);
    }

    public static int getInt(Object key) {
        return KeyValueStore.getInt(key);
    }

    public static void putInt(Object key, int value) {
        KeyValueStore.put(key, value);
    }

    public static boolean getBoolean(Object key, boolean defaultValue) {
        return KeyValueStore.getBoolean(key, defaultValue);
    }

    public static void remove(Object key) {
        KeyValueStore.remove(key);
    }

    public static void putObject(Object key, Object value) {
        KeyValueStore.putObject(key, value);
    }

    public static <T> T getObject(Object key, Class<T> type) {
        return KeyValueStore.getObject(key, type);
    }

    /** The media picker's "ready" flag; the context only names the caller. */
    public static boolean isReady(Context context) {
        return KeyValueStore.getBoolean(KEY_READY, false);
    }

    public static void setReady(Context context, boolean ready) {
        KeyValueStore.put(KEY_READY, ready);
    }
}
