package com.baidu.homework.activity.user;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Sign-in facts kept on the device.
 */
public enum UserPreference implements PreferenceUtils.PreferenceKey {
    /** The user signed in with a verification code (so may have no password yet). */
    USE_VERIFY_CODE_LOGIN(false);

    private final Object defaultValue;

    UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
