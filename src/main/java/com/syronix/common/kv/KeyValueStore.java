/*
 * Initializes MMKV once, lazily, with the app context, then hands out its default instance.
 */
package com.syronix.common.kv;

import com.baidu.homework.base.AppContextHolder;
import com.tencent.mmkv.MMKV;

/**
 * The app's default MMKV store.
 */
public final class KeyValueStore {
    private static volatile boolean initialized;

    private KeyValueStore() {
    }

    static void ensureInitialized() {
        // The volatile flag lets later calls skip the lock, and the inner check stops two racing
        // threads from initializing twice.
        if (!initialized) {
            synchronized (KeyValueStore.class) {
                if (!initialized) {
                    MMKV.initialize(AppContextHolder.getAppContext());
                    initialized = true;
                }
            }
        }
    }

    public static MMKV getDefault() {
        ensureInitialized();
        return MMKV.defaultMMKV();
    }
}
