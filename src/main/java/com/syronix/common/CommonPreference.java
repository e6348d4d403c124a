package com.syronix.common;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Preference keys shared by the live module.
 */
public enum CommonPreference implements PreferenceUtils.PreferenceKey {
    /** Whether the hybrid live pages use the new page cache: 1 yes, 0 no, -1 not decided. */
    HYBRID_LIVE_USE_NEW_CACHE(-1);

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "SyronixCommonPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
