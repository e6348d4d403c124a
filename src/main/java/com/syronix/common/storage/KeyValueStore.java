/*
 * Static forwards to com.syronix.common.cache.KeyValueStore: each method passes its key, and its
 * value, on unchanged, so entries written here are the ones read through that class.
 */
package com.syronix.common.storage;

/** Flags and strings in the app's key-value store ({@link com.syronix.common.cache.KeyValueStore}). */
public final class KeyValueStore {
    /**
     * Private, because the class holds only static forwards.
     */
    private KeyValueStore() {
    }

    public static boolean getBoolean(String key) {
        return com.syronix.common.cache.KeyValueStore.getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        com.syronix.common.cache.KeyValueStore.putBoolean(key, value);
    }

    public static String getString(String key) {
        return com.syronix.common.cache.KeyValueStore.getString(key);
    }

    public static void putString(String key, String value) {
        com.syronix.common.cache.KeyValueStore.putString(key, value);
    }
}
