/*
 * Declares app-wide preference keys in one shared "CommonPreference" namespace. Each constant
 * carries its own default: integers for the photo width, quality and blur, and booleans for the
 * WebP and tips switches.
 */
package com.baidu.homework.common;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * App-wide preference keys: photo upload settings and switches the server hands down.
 */
public enum CommonPreference implements PreferenceUtils.PreferenceKey {
    PHOTO_WIDTH(1280),
    PHOTO_QUALITY(85),
    PHOTO_BLUR(0),
    USE_WEBP(false),
    SWITCH_TIPS(false);

    /**
     * The default is an Integer or a Boolean, depending on the constant.
     */
    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "CommonPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
