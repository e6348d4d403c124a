package com.syronix.common.storage.prefs;

import com.syronix.common.cache.KeyValueStore;

/** The app's key-value preferences as an instance (the same store as {@link KeyValueStore}). */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        KeyValueStore.putString(key, value);
    }

    public String getString(String key) {
        return KeyValueStore.getString(key);
    }
}
