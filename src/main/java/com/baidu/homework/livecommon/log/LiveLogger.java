package com.baidu.homework.livecommon.log;

import android.util.Log;

/**
 * Log lines of the live plugins.
 */
public final class LiveLogger {

    private static final String TAG = "LiveLogger";

    private LiveLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
