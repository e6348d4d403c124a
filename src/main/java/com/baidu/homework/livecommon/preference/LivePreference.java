/*
 * Keys of the eye-protection settings, each carrying its default value, all under the namespace
 * "LivePreference".
 */
package com.baidu.homework.livecommon.preference;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Eye-protection settings.
 */
public enum LivePreference implements PreferenceUtils.PreferenceKey {
    /**
     * Both eye-protection mode flags default to false, while the night-auto and first-enter keys
     * default to true.
     */
    IS_EYE_PROTECTION_MODE(false),
    IS_EYE_PROTECTION_MODE_AUTO_OPEN_NIGHTTIME(false),
    KEY_EYE_PROTECTION_MODE_NIGHT_AUTO(true),
    KEY_EYE_PROTECT_MODE_FIRST_ENTER(true);

    private final Object defaultValue;

    LivePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LivePreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
