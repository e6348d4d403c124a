/*
 * Writes each message to Android's info log under one tag; null prints as null.
 */
package com.baidu.homework.imsdk.lcs.log;

import android.util.Log;

/**
 * The long connection's message log.
 */
public final class LcsLogger {
    private LcsLogger() {
    }

    public static void log(String message) {
        Log.i("LcsLog", String.valueOf(message));
    }
}
