package com.baidu.homework.download.base.log;

import android.util.Log;

/**
 * Log of the resource download code, to logcat under {@link #TAG}. Reached statically or through
 * the shared instance ({@link #INSTANCE}, also named {@link #instance} and {@link #logger}).
 */
public final class DownloadLog {
    public static final String TAG = "DownloadLog";
    public static final DownloadLog INSTANCE = new DownloadLog();
    public static final DownloadLog instance = INSTANCE;
    public static final DownloadLog logger = INSTANCE;
    public static final DownloadLog Companion = INSTANCE;

    private DownloadLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        i(msg);
    }

    public void info(String msg) {
        i(msg);
    }

    public void debug(String msg) {
        d(msg);
    }

    public void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** An error line under its own tag; the parts are joined. */
    public void e(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        Log.e(tag == null ? TAG : tag, sb.toString());
    }
}
