package com.baidu.homework.livecommon.config;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;

/**
 * The app's A/B switches; they come with the other switches ({@link AppSwitchConfig}).
 */
public final class AppSwitchAConfig {
    private AppSwitchAConfig() {
    }

    public static AppSwitchItem getSwitch(String key) {
        return AppSwitchConfig.getSwitch(key);
    }
}
