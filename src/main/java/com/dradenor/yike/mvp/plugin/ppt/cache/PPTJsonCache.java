package com.dradenor.yike.mvp.plugin.ppt.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, in order, the courseware signals that arrive before the courseware page can take them,
 * so they can be replayed once it can.
 */
public class PPTJsonCache {
    private final List<String> signals = new ArrayList<>();

    public synchronized void save(String json) {
        if (json != null) {
            signals.add(json);
        }
    }

    public synchronized boolean hasCache() {
        return !signals.isEmpty();
    }

    /** The kept signals, oldest first; they are handed over once and then forgotten. */
    public synchronized List<String> getCachedSignals() {
        List<String> copy = new ArrayList<>(signals);
        signals.clear();
        return copy;
    }

    public synchronized void release() {
        signals.clear();
    }
}
