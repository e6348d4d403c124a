package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

/**
 * Start-up facts of the app: when the home screen first appeared and the status bar height.
 */
public final class AppStartHelper {
    private static long homeStartTime;

    private AppStartHelper() {
    }

    /** Notes the first time the home screen was created in this process. */
    public static void recordStart(Activity activity) {
        if (homeStartTime == 0) {
            homeStartTime = SystemClock.elapsedRealtime();
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
