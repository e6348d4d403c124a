package com.baidu.homework.livecommon.util;

/** The name of the app's own folder in shared storage (pictures it saves go there). */
public final class AppDirUtil {
    private static final String APP_DIR_NAME = "youxue";

    private AppDirUtil() {
    }

    public static String getAppDirName() {
        return APP_DIR_NAME;
    }
}
