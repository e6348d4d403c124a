package com.syronix.airclass.live.plugin.livetest.config;

/**
 * The signal status the room last reported to the class test.
 */
public final class LiveTestConfig {

    public static int signalType;

    private LiveTestConfig() {
    }
}
