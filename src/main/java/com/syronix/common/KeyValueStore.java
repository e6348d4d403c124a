package com.syronix.common;

/**
 * Short form of the app's key-value store.
 */
public final class KeyValueStore {
    private KeyValueStore() {
    }

    public static void remove(String key) {
        com.syronix.common.cache.KeyValueStore.remove(key);
    }
}
