package com.dradenor.yike.mvp.util;

import com.syronix.common.cache.KeyValueStore;

/**
 * Whether the download pages use the downloaded skin.
 */
public final class SkinSwitch {
    public static final SkinSwitch INSTANCE = new SkinSwitch();
    static final String KEY = "download_skin_enabled";

    private SkinSwitch() {
    }

    public boolean isEnabled() {
        return KeyValueStore.getBoolean(KEY, false);
    }
}
