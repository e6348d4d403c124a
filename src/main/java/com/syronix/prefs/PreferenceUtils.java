package com.syronix.prefs;

/**
 * The live module's access to the app settings (kept by
 * {@link com.baidu.homework.common.utils.PreferenceUtils}).
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void setInt(Enum<?> key, int value) {
        com.baidu.homework.common.utils.PreferenceUtils.setInt(key, value);
    }

    public static int getInt(Enum<?> key) {
        return com.baidu.homework.common.utils.PreferenceUtils.getInt(key);
    }
}
