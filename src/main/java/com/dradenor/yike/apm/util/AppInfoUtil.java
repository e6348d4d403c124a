/*
 * Reads the app's display label and version name for reports, and returns an empty string instead
 * of failing when the context is null or the version is unavailable.
 */
package com.dradenor.yike.apm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Name and version of the app, for performance reports. */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // When the label loads as null, the package name is used instead.
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? info.packageName : label.toString();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 requests no extra package data, since only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
