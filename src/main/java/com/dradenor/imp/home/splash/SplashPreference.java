package com.dradenor.imp.home.splash;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Ad settings the exchange sends: splash timeouts, foreground intervals and the home dialog's frequency. */
public enum SplashPreference implements PreferenceUtils.PreferenceKey {
    KEY_SPLASH_APP_LAUNCH_TIMEOUT(3000),
    KEY_SPLASH_DOWNLOAD_TIMEOUT(5000),
    FOREGROUND_SHOWTIME(0),
    FOREGROUND_REQUEST_TIME(0),
    KEY_INDEX_AD_DIALOG_FREQUENCY(0);

    private final Object defaultValue;

    SplashPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "SplashPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
