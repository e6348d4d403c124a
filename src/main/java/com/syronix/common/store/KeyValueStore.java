package com.syronix.common.store;

/** Flags and strings in the app's key-value store ({@link com.syronix.common.cache.KeyValueStore}). */
public final class KeyValueStore {
    private KeyValueStore() {
    }

    public static boolean getBoolean(String key) {
        return com.syronix.common.cache.KeyValueStore.getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        com.syronix.common.cache.KeyValueStore.putBoolean(key, value);
    }
}
