package com.syronix.common.kv.store;

import com.syronix.common.kv.KeyValueStore;
import com.tencent.mmkv.MMKV;

/**
 * The named MMKV store of the app's cached data (next to the default store).
 */
public final class Stores {
    public static final String STORE_ID = "app_store";

    private Stores() {
    }

    public static MMKV getStore() {
        KeyValueStore.getDefault();
        return MMKV.mmkvWithID(STORE_ID);
    }
}
