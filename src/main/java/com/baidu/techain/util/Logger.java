package com.baidu.techain.util;

import android.util.Log;

/**
 * Warnings of the data helpers.
 */
public final class Logger {
    private Logger() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
