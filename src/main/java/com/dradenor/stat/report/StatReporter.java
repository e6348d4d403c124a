/*
 * Passes a statistics code and its parameters on to `EventTracker` through the shared `INSTANCE`.
 */
package com.dradenor.stat.report;

import com.baidu.homework.livecommon.event.EventTracker;

/**
 * Reports a statistics code with key/value parameters.
 */
public final class StatReporter {
    public static final StatReporter INSTANCE = new StatReporter();

    private StatReporter() {
    }

    public void send(String code, String[] params) {
        // A null parameter array is passed on as an empty one.
        EventTracker.sendEvent(code, params == null ? new String[0] : params);
    }
}
