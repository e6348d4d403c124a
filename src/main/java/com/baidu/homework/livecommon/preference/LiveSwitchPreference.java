package com.baidu.homework.livecommon.preference;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Local copies of the switches the server hands down with the gray-level config.
 */
public enum LiveSwitchPreference implements PreferenceUtils.PreferenceKey {
    KEY_DISCOVER_TAB_SWITCH(false),
    KEY_INDEX_AUTO_LOGIN(false),
    KEY_RLOG_ENABLED(false);

    private final Object defaultValue;

    LiveSwitchPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LiveSwitchPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
