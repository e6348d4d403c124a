package com.syronix.model;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Whether this device was found to be a low-end one, so lighter settings are used. */
public enum IsLowDevicePreference implements PreferenceUtils.PreferenceKey {
    IS_LOW_DEVICE_PREFERENCE(false);

    private final Object defaultValue;

    IsLowDevicePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "IsLowDevicePreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
