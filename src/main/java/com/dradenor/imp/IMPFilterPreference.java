package com.dradenor.imp;

import com.baidu.homework.common.utils.PreferenceUtils;

/** The version of the ad filter the exchange last sent; sent back with each ad request. */
public enum IMPFilterPreference implements PreferenceUtils.PreferenceKey {
    FILTER_ADX_VERSION("");

    private final Object defaultValue;

    IMPFilterPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "IMPFilterPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
