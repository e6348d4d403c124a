/*
 * Each nested class holds a single KEY string. The class name identifies the action on the
 * settings screen, and KEY holds its event name.
 */
package com.baidu.homework.stat;

/**
 * Statistics event keys of the settings screen.
 */
public final class StatKeys {
    private StatKeys() {
    }

    public static final class SettingPageShow {
        public static final String KEY = "LIVE_SETTING_PAGE_SHOW";
    }

    public static final class SettingListShow {
        public static final String KEY = "LIVE_SETTING_LIST_SHOW";
    }

    public static final class EvaluateClick {
        public static final String KEY = "LIVE_SETTING_EVALUATE_CLICK";
    }

    public static final class FeedbackClick {
        public static final String KEY = "LIVE_SETTING_FEEDBACK_CLICK";
    }

    public static final class PraiseClick {
        public static final String KEY = "LIVE_SETTING_PRAISE_CLICK";
    }
}
