package com.dradenor.yike.mvp.util;

import android.content.Context;
import android.text.TextUtils;

import com.syronix.common.cache.CpuThreadConfig;

import org.json.JSONObject;

/**
 * Whether recorded videos are played through the player's disk cache. The switch is a JSON value
 * the app stores under {@link #KEY}: {"enable":1,"minFreeMb":500}; without it the cache is off.
 */
public final class PlayerCacheConfig {
    public static final String KEY = "PLAYER_CACHE_CONFIG";
    /** The loaded switch, null until {@link #loadConfig()} ran. */
    public static String configJson;

    private PlayerCacheConfig() {
    }

    public static void loadConfig() {
        String value = CpuThreadConfig.getString(KEY);
        configJson = TextUtils.isEmpty(value) ? "{}" : value;
    }

    /** True when the switch is on and the cache folder has at least the required free space. */
    public static boolean shouldUsePlayerCache(Context context) {
        if (configJson == null) {
            loadConfig();
        }
        try {
            JSONObject config = new JSONObject(configJson);
            if (config.optInt("enable", 0) != 1 || context == null) {
                return false;
            }
            long freeMb = context.getCacheDir().getUsableSpace() / (1024L * 1024L);
            return freeMb >= config.optLong("minFreeMb", 500L);
        } catch (Exception e) {
            return false;
        }
    }
}
