package com.baidu.homework.activity.live.preference;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * One-time guides of the course pages.
 */
public enum LiveBaseWorkPreference implements PreferenceUtils.PreferenceKey {
    /** The "my course" guide was shown. */
    KEY_LIVE_MY_COURSE_GUIDE(false);

    private final Object defaultValue;

    LiveBaseWorkPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LiveBaseWorkPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
