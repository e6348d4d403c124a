package com.syronix.airclass.live.plugin.lcs.support;

import com.baidu.homework.livecommon.signal.LiveSignal;

import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Default filter of the room dispatcher. While enabled it drops a signal whose message id was
 * already seen after the long connection moved to another data centre ("isChangedIdc"), since the
 * new connection replays recent messages. Signals coming back from the delay cache (source 5) are
 * never dropped.
 */
public final class InterceptorManager {

    private static final int MAX_IDS = 500;
    private static final InterceptorManager INSTANCE = new InterceptorManager();

    private final LinkedHashSet<Long> seenIds = new LinkedHashSet<>();
    private boolean enabled;

    public static InterceptorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /** Switches the filter off and forgets every id. */
    public synchronized void clear() {
        enabled = false;
        seenIds.clear();
    }

    public synchronized boolean isFiltered(LiveSignal signal, Map<String, Object> extras) {
        if (!enabled || signal == null || signal.from == 5 || signal.msg_id == 0) {
            return false;
        }
        boolean seen = !seenIds.add(signal.msg_id);
        if (seenIds.size() > MAX_IDS) {
            seenIds.remove(seenIds.iterator().next());
        }
        return seen && extras != null && Boolean.TRUE.equals(extras.get("isChangedIdc"));
    }
}
