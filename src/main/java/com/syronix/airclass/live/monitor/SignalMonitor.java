package com.syronix.airclass.live.monitor;

import com.baidu.homework.livecommon.signal.LiveSignal;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Record of the signals the live room received: the last MAX_RECENT of them and a count per
 * signal number. The debug tools read it; a room entry clears it.
 */
public final class SignalMonitor {
    public static final int MAX_RECENT = 100;

    private static final Deque<LiveSignal> RECENT = new ArrayDeque<>();
    private static final Map<Integer, Integer> COUNTS = new HashMap<>();

    private SignalMonitor() {
    }

    public static synchronized void record(LiveSignal signal) {
        if (signal == null) {
            return;
        }
        RECENT.addLast(signal);
        while (RECENT.size() > MAX_RECENT) {
            RECENT.removeFirst();
        }
        Integer count = COUNTS.get(signal.sign_no);
        COUNTS.put(signal.sign_no, count == null ? 1 : count + 1);
    }

    public static synchronized int getCount(int signNo) {
        Integer count = COUNTS.get(signNo);
        return count == null ? 0 : count;
    }

    public static synchronized void clear() {
        RECENT.clear();
        COUNTS.clear();
    }
}
