// Stand-in for the stream engine SDK (native, not rebuilt): the SDK's global set-up. It keeps the log callback
// and answers 0 (ready) to initSdk.
package com.dradenor.zms;

import android.content.Context;

import com.dradenor.zms.callback.IArcLogCallback;

public final class ZmsSdk {
    private static volatile boolean initialized;
    private static volatile IArcLogCallback logCallback;

    private ZmsSdk() {
    }

    /** 0 when ready, -1 without a context. */
    public static int initSdk(Context context) {
        if (context == null) {
            return -1;
        }
        initialized = true;
        return 0;
    }

    public static void setArcLogCallback(IArcLogCallback callback, boolean enabled) {
        logCallback = enabled ? callback : null;
    }

    /** Hands an engine log line to the installed callback. */
    public static void log(String line) {
        IArcLogCallback callback = logCallback;
        if (callback != null) {
            callback.onArcLogCallback(line);
        }
    }

    public static void releaseSdk() {
        initialized = false;
        logCallback = null;
    }
}
