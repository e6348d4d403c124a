/*
 * Keeps the switch in KeyValueStore under KEY. It reads as on until it is first turned off.
 */
package com.baidu.homework.usersetting;

import android.content.Context;

import com.syronix.common.cache.KeyValueStore;

/**
 * The "personalised recommendation" setting switch.
 */
public final class SettingSwitchHelper {
    public static final String KEY = "setting_personal_recommend";

    private SettingSwitchHelper() {
    }

    /**
     * The context argument isn't read, because the store is reached through static calls.
     */
    public static boolean isEnabled(Context context) {
        return KeyValueStore.getBoolean(KEY, true);
    }

    /**
     * Reads the value and writes back its opposite, so two toggles restore the first value.
     */
    public static void toggle(Context context) {
        KeyValueStore.putBoolean(KEY, !isEnabled(context));
    }
}
