package com.baidu.homework.livecommon.lcs;

/** The long-connection settings of the room being attended. */
public final class LiveConfigManager {
    private static final LiveConfigManager INSTANCE = new LiveConfigManager();
    private volatile Object config;

    private LiveConfigManager() {
    }

    public static LiveConfigManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the settings with those of the room just entered. */
    public void updateConfig(Object config) {
        this.config = config;
    }

    public Object getConfig() {
        return config;
    }
}
