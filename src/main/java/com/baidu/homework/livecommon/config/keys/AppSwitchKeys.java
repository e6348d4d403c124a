/*
 * Repeats three switch names from the main AppSwitchKeys under another package. Each constant
 * copies the literal there, so the two always give the same key.
 */
package com.baidu.homework.livecommon.config.keys;

/**
 * Names of app switches ({@link com.baidu.homework.livecommon.config.AppSwitchConfig}).
 */
public final class AppSwitchKeys {
    public static final String useCompressTexture = com.baidu.homework.livecommon.config.AppSwitchKeys.useCompressTexture;
    public static final String androidRecordSwitch = com.baidu.homework.livecommon.config.AppSwitchKeys.androidRecordSwitch;
    public static final String LiveLCRAPM = com.baidu.homework.livecommon.config.AppSwitchKeys.LiveLCRAPM;

    private AppSwitchKeys() {
    }
}
