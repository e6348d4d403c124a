package com.baidu.homework.livecommon.log;

import android.util.Log;

/** Error lines of the live room's flows (such as a forced logout), kept in the system log. */
public final class LiveLog {
    private static final String TAG = "LiveLog";

    private LiveLog() {
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
