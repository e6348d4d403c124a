package com.syronix.guarddownloader;

/**
 * Whether downloads go through the guard downloader instead of the plain task queue. Off unless
 * switched on (by remote config or a debug setting) with {@link #setEnabled(boolean)}; read on every
 * call.
 */
public final class GuardDownloaderSwitch {
    private static volatile boolean enabled;

    private GuardDownloaderSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
