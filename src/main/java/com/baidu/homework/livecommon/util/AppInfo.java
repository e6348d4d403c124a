/*
 * Reads the running application's label from the package manager, and falls back to an empty
 * string when no application is set or it has no label.
 */
package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.baidu.homework.base.BaseApplication;

/**
 * The app's display name.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getAppName() {
        Context context = BaseApplication.getApplication();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
