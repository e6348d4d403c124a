package com.baidu.techain.debug;

/**
 * Debug level of the push SDK helpers (0 off).
 */
public final class DebugConfig {
    public static volatile int level;

    private DebugConfig() {
    }
}
