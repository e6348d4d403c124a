package com.syronix.airclass.live.plugin.lcs.delay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Signal numbers whose consumers ask to be served through the delay cache.
 */
public final class SignalMonitor {

    private static final Set<Integer> MONITORED = Collections.synchronizedSet(new HashSet<Integer>());

    private SignalMonitor() {
    }

    public static void register(int sigNo) {
        MONITORED.add(sigNo);
    }

    public static boolean isMonitored(int sigNo) {
        return MONITORED.contains(sigNo);
    }

    public static void clear() {
        MONITORED.clear();
    }
}
