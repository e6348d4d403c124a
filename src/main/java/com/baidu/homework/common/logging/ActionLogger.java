/*
 * Writes each user action to logcat as one line. The identity fields appear only after init has
 * stored the SDK helper.
 */
package com.baidu.homework.common.logging;

import android.app.Application;
import android.util.Log;

import com.baidu.homework.base.SdkHelper;

/**
 * The user-action log: each action is written with the app identity from the SDK helper.
 */
public final class ActionLogger {
    private static final String TAG = "ActionLog";
    private static SdkHelper helper;

    private ActionLogger() {
    }

    public static void init(Application application, SdkHelper sdkHelper) {
        helper = sdkHelper;
    }

    public static void log(String action, String... params) {
        StringBuilder line = new StringBuilder(action);
        if (helper != null) {
            // Before init, lines carry no cuid or uid.
            line.append(" cuid=").append(helper.getCuid()).append(" uid=").append(helper.getUid());
        }
        // Params are read as key/value pairs, and an odd last one is dropped; for example,
        // ("a","1","b") adds " a=1".
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            line.append(' ').append(params[i]).append('=').append(params[i + 1]);
        }
        Log.i(TAG, line.toString());
    }
}
