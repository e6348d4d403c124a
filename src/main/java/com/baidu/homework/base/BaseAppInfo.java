package com.baidu.homework.base;

import com.dradenor.app.info.AppInfo;

/** The app's identity for the common-core libraries (given to them at start-up). */
public class BaseAppInfo implements AppInfo {
    /** Placeholder; the real secret is issued with the app key. */
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    /** The source the app names itself by in links and requests. */
    private static final String SOURCE = "youxue";

    @Override
    public String getAppKey() {
        return AppContextHolder.getAppKey();
    }

    @Override
    public String getAppSecret() {
        return APP_SECRET;
    }

    @Override
    public String getChannel() {
        return AppContextHolder.getChannel();
    }

    @Override
    public String getDeviceToken() {
        return AppContextHolder.getCuid();
    }

    @Override
    public String getSource() {
        return SOURCE;
    }

    @Override
    public String getVersionName() {
        return AppContextHolder.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return AppContextHolder.getVersionCode();
    }

    @Override
    public boolean isProduction() {
        return !AppContextHolder.isDebug();
    }

    @Override
    public boolean isRelease() {
        return !AppContextHolder.isDebug();
    }
}
