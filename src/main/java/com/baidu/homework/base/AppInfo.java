package com.baidu.homework.base;

/**
 * The app's identity for outside SDKs: device id and channel.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getCuid() {
        return BaseApplication.getCuid();
    }

    public static String getChannel() {
        return BaseApplication.getChannel();
    }
}
