package com.dradenor.yike.mvp.hx.lianmai.second;

/**
 * State the Hx video-mic signal handlers share.
 */
public final class HxLianmaiPlugin {
    /** Whether a mic signal is being handled; each received signal clears it before dispatch. */
    public static volatile boolean handling = false;

    private HxLianmaiPlugin() {
    }
}
