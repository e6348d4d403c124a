/*
 * Static boolean get and set by enum preference key, both handed directly to the shared
 * PreferenceUtils.
 */
package com.syronix.common.prefs;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Boolean settings by preference key.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static boolean getBoolean(Enum<?> key) {
        return PreferenceUtils.getBoolean(key);
    }

    public static void setBoolean(Enum<?> key, boolean value) {
        PreferenceUtils.setBoolean(key, value);
    }
}
