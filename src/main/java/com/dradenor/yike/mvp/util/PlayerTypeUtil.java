package com.dradenor.yike.mvp.util;

import android.content.Context;

import com.syronix.common.cache.KeyValueStore;

/**
 * Which video player implementation to use (the new one unless switched off).
 */
public final class PlayerTypeUtil {
    public static final String KEY_USE_NEW_PLAYER = "use_new_player";

    private PlayerTypeUtil() {
    }

    public static boolean useNewPlayer(Context context) {
        return KeyValueStore.getBoolean(KEY_USE_NEW_PLAYER, true);
    }
}
