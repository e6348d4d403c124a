package com.baidu.homework.common.stat;

import android.app.Application;
import android.util.Log;


/**
 * Records the app's statistics events: an event name with alternating key/value parameters.
 * The app sends them nowhere; each event is written to logcat under {@link #TAG}.
 */
public final class ActionLogger {
    public static final String TAG = "ActionLogger";

    private ActionLogger() {
    }

    /** Kept for the start-up code; the recorder needs no set-up. */
    public static void init(Application application, Object helper) {
    }

    public static void log(String event, String... params) {
        Log.i(TAG, format(event, params));
    }

    /** An event with the mode of the page that sent it. */
    public static void log(String event, Object mode, String[] params) {
        Log.i(TAG, format(event, params) + " mode=" + mode);
    }

    public static void logEvent(String event, String... params) {
        log(event, params);
    }

    public static void logWithParams(String event, String... params) {
        log(event, params);
    }

    /** Formats "EVENT {k=v, k=v}"; an odd last key gets an empty value. */
    public static String format(String event, String... params) {
        StringBuilder sb = new StringBuilder(String.valueOf(event));
        if (params != null && params.length > 0) {
            sb.append(" {");
            for (int i = 0; i < params.length; i += 2) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(params[i]).append('=').append(i + 1 < params.length ? params[i + 1] : "");
            }
            sb.append('}');
        }
        return sb.toString();
    }

}
