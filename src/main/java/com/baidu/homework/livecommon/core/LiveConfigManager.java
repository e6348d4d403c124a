package com.baidu.homework.livecommon.core;

/**
 * The playback pages' entry to the shared long-connection configuration: applying a config here
 * makes it the one {@link com.baidu.homework.livecommon.signal.LiveConfigManager} hands to the
 * next connection.
 */
public final class LiveConfigManager {
    private static final LiveConfigManager INSTANCE = new LiveConfigManager();

    private LiveConfigManager() {
    }

    public static LiveConfigManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig(Object config) {
        com.baidu.homework.livecommon.signal.LiveConfigManager.getInstance().apply(config);
    }

    public Object getConfig() {
        return com.baidu.homework.livecommon.signal.LiveConfigManager.getInstance().getConfig();
    }
}
