/*
 * Repeats four switch names from AppSwitchKeys.ConfigKey under another package. These are strings
 * for AppSwitchConfig and are unrelated to the remote-config key enum that RequestUtil walks.
 */
package com.baidu.homework.livecommon.config.keys;

import com.baidu.homework.livecommon.config.AppSwitchKeys;

/**
 * Names of app switches ({@link com.baidu.homework.livecommon.config.AppSwitchConfig}).
 */
public final class ConfigKey {
    public static final String liveCSMSwitch = AppSwitchKeys.ConfigKey.liveCSMSwitch;
    public static final String androidRecordSwitch = AppSwitchKeys.ConfigKey.androidRecordSwitch;
    public static final String useExoPlayer = AppSwitchKeys.ConfigKey.useExoPlayer;
    public static final String logcatPrintSwitch = AppSwitchKeys.ConfigKey.logcatPrintSwitch;

    private ConfigKey() {
    }
}
