package com.baidu.homework.livecommon.baseroom.aienterroom.log;

import android.util.Log;

/** Log of the enter-room flow (download page, exit dialog, ...). Kotlin-object style: use INSTANCE. */
public final class EnterRoomLogger {
    public static final EnterRoomLogger INSTANCE = new EnterRoomLogger();
    private static final String TAG = "EnterRoom";

    private EnterRoomLogger() {
    }

    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
