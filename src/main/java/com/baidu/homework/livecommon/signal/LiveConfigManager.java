package com.baidu.homework.livecommon.signal;

/**
 * Holds the long-connection configuration of the room being entered (the sign the server hands
 * out for the connection). The room applies it before it connects; a lesson switch clears it with
 * prepare(null) until the next room applies its own.
 */
public final class LiveConfigManager {
    private static final LiveConfigManager INSTANCE = new LiveConfigManager();

    private Object config;
    private long appliedAt;

    private LiveConfigManager() {
    }

    public static LiveConfigManager getInstance() {
        return INSTANCE;
    }

    /** Makes this the configuration of the next connection. A null value keeps the current one. */
    public synchronized void apply(Object config) {
        if (config == null) {
            return;
        }
        this.config = config;
        this.appliedAt = System.currentTimeMillis();
    }

    /** Replaces the configuration, null included (used while switching rooms). */
    public synchronized void prepare(Object config) {
        this.config = config;
        this.appliedAt = config == null ? 0L : System.currentTimeMillis();
    }

    public synchronized Object getConfig() {
        return config;
    }
}
