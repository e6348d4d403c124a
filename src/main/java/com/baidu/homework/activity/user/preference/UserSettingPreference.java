package com.baidu.homework.activity.user.preference;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The user's settings.
 */
public enum UserSettingPreference implements PreferenceUtils.PreferenceKey {
    /** Recommended courses appear in the timetable. */
    IS_OPEN_COURSE_RECOMMEND(true);

    private final Object defaultValue;

    UserSettingPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserSettingPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
