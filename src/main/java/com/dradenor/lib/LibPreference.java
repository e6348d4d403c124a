package com.dradenor.lib;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Library-wide switches the server hands down.
 */
public enum LibPreference implements PreferenceUtils.PreferenceKey {
    /** Use https for app requests. */
    HTTPS(true),
    /** Ask the image host for webp pictures. */
    USE_WEBP(false);

    private final Object defaultValue;

    LibPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LibPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
