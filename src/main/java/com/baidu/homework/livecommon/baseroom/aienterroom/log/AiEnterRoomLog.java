package com.baidu.homework.livecommon.baseroom.aienterroom.log;

import android.util.Log;

/** Log of the AI room entry (route, process hand-over, enter flow). */
public final class AiEnterRoomLog {
    private static final String TAG = "AiEnterRoom";

    private AiEnterRoomLog() {
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
