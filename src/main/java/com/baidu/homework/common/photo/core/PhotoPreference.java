package com.baidu.homework.common.photo.core;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * One-time hints of the photo pages.
 */
public enum PhotoPreference implements PreferenceUtils.PreferenceKey {
    /** The photo-taking guide is still to be shown. */
    KEY_PHOTO_SHOW_GUIDE(true);

    private final Object defaultValue;

    PhotoPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "PhotoPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
