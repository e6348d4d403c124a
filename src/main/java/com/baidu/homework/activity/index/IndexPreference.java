/*
 * Preference keys for the last known location, stored under one shared namespace. Each constant
 * carries the default value the preference utility returns when nothing is stored.
 */
package com.baidu.homework.activity.index;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The user's last known place, as reported by the location helper.
 */
public enum IndexPreference implements PreferenceUtils.PreferenceKey {
    KEY_LOCATION_PROVINCELON(""),
    KEY_LOCATION_CITY(""),
    KEY_LOCATION_DISTRICT(""),
    /**
     * This is the only key with a numeric default; all the others default to an empty string.
     */
    KEY_LOCATION_CITY_CODE(0),
    KEY_LOCATION_LAT(""),
    KEY_LOCATION_LON(""),
    KEY_LOCATION_ADDR(""),
    KEY_LOCATION_POI("");

    private final Object defaultValue;

    IndexPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        // All constants share this one namespace, so their names must stay unique within the enum.
        return "IndexPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
