package com.baidu.homework.livecommon.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * Per-user settings of the lesson pages.
 */
public enum LiveLessonPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_LIVE_TEST_ANSWER_LOOK_TIPS(false),
    /** The intelligent-concern configuration (JSON), the URL it came from, and the answers given. */
    KEY_LIVE_INTELLIGENT_CONCERN_CONFIG(""),
    KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL(""),
    KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO("");

    private final Object defaultValue;

    LiveLessonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LiveLessonPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean isUser() {
        return true;
    }
}
