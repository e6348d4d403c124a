package com.baidu.homework.utils;

import android.util.Log;

/**
 * Logcat shortcuts.
 */
public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
