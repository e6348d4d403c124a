package com.syronix.common.storage;

/** String values kept on the device by key ({@link KeyValueStore}). */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static void put(String key, String value) {
        KeyValueStore.putString(key, value);
    }

    /** The stored value, or "" when none. */
    public static String get(String key) {
        String value = KeyValueStore.getString(key);
        return value == null ? "" : value;
    }
}
