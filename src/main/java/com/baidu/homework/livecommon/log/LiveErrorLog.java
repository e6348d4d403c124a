package com.baidu.homework.livecommon.log;

import android.util.Log;

/**
 * Error lines of the live plugins, with the stack of what went wrong.
 */
public final class LiveErrorLog {

    private static final String TAG = "LiveErrorLog";

    private LiveErrorLog() {
    }

    public static void logErrorWithThrowable(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
