/*
 * Three preference keys, each carrying a typed default value, all stored under one namespace
 * through the PreferenceUtils key interface.
 */
package com.baidu.homework.activity.live.helper;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Settings of the signed-in user's school profile.
 */
public enum LivePreference implements PreferenceUtils.PreferenceKey {
    KEY_USER_SCHOOL_CITY_ID(0),
    KEY_USER_EDUCATIONAL_SYSTEM(""),
    KEY_LIVE_LAST_CHANGE_GRADE_TIME(0L);

    /**
     * The default's boxed type (Integer, String, Long) comes from the literal each constant
     * passes.
     */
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
