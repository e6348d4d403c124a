package com.dradenor.yike.mvp.util.deviceperformance;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * Preference keys of the live room's device-performance checks, each with its default.
 */
public enum MvpDevPerPreference implements LivePreferenceUtils.DefaultValueInterface {
    /** Lesson that last ran in fast (low-performance) mode. */
    KEY_MVP_FAST_MODE_LESSIONID(0L),
    /** Lesson for which the fast-mode dialog was last shown. */
    KEY_MVP_DIALOG_FAST_MODE_LESSIONID(0L),
    /** WebGL support level found by the device check; 0 until checked. */
    KYE_MVP_SUPPORT_WEBGL(0),
    KEY_MVP_CHANGE_DEVICE_SHOWED(false),
    /** Courseware type of the room last entered. */
    KEY_MVP_COURSE_WARETYPE(0);

    private final Object defaultValue;

    MvpDevPerPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean isUser() {
        return false;
    }

    @Override
    public String getNameSpace() {
        return "MvpDevPerPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
