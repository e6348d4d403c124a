package com.baidu.homework.imsdk.common;

import android.util.Log;

/** Debug log of the in-room message layer. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }
}
