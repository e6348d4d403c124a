package com.baidu.homework.livecommon.util;

import android.util.Log;

/** Room log lines that a developer should notice (e.g. a container forced ready after an error). */
public final class LiveLog {
    private static final String TAG = "LiveLog";

    private LiveLog() {
    }

    public static void log(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
