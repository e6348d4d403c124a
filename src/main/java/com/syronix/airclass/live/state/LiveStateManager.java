package com.syronix.airclass.live.state;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the live room being shown, shared by its plugins: whether a room is active and the
 * values they keep for it. Entering a room starts it fresh; leaving clears it.
 */
public final class LiveStateManager {
    private static final LiveStateManager INSTANCE = new LiveStateManager();

    private final Map<String, Object> values = new HashMap<>();
    private boolean active;

    private LiveStateManager() {
    }

    public static LiveStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
