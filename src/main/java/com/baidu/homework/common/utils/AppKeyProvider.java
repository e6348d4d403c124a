package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app key of the log and statistics services, from the manifest meta-data "APP_KEY"
 * (the package name when none is set).
 */
public final class AppKeyProvider {
    public static final String META_APP_KEY = "APP_KEY";

    private AppKeyProvider() {
    }

    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(META_APP_KEY) != null) {
                return info.metaData.getString(META_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // fall back to the package name
        }
        return context.getPackageName();
    }
}
