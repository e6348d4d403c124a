package com.baidu.homework.livecommon.logreport;

import android.util.Log;

import com.baidu.homework.common.net.NetError;

/**
 * The play log: page and stream events of the live and playback pages, and failed requests with
 * how long they took.
 */
public final class LivePlayReporter {
    private static final String TAG = "LivePlay";

    private LivePlayReporter() {
    }

    /** An event of a module, with key/value pairs. */
    public static void report(String module, String event, String... keyValues) {
        StringBuilder sb = new StringBuilder(module).append(' ').append(event);
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
        }
        Log.i(TAG, sb.toString());
    }

    /** An event with its detail and the time it started (ms). */
    public static void report(String event, String detail, long startTime) {
        report(event, detail == null ? "" : detail, "cost", String.valueOf(System.currentTimeMillis() - startTime));
    }

    /** A failed request: the request, the error, and when it was sent (ms). */
    public static void report(String request, NetError error, long startTime) {
        Log.w(TAG, request + " failed after " + (System.currentTimeMillis() - startTime) + "ms: "
                + (error == null || error.getErrorCode() == null ? "" : error.getErrorCode().toString()));
    }

    public static void reportError(String request, NetError error, long startTime) {
        report(request, error, startTime);
    }

    public static void reportNetError(String request, NetError error, long startTime) {
        report(request, error, startTime);
    }

    public static void reportRequestError(String request, NetError error, long startTime) {
        report(request, error, startTime);
    }
}
