// Stand-in for the stream engine SDK (native, not rebuilt): the SDK's log line helper.
package com.dradenor.zms.utils;

import android.util.Log;

public final class ZmsUtils {
    private ZmsUtils() {
    }

    public static void printLog(String line) {
        Log.d("ZmsSdk", line);
    }
}
