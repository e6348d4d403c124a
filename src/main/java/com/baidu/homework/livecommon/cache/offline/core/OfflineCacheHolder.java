package com.baidu.homework.livecommon.cache.offline.core;

/**
 * Whether the room plays from the offline cache, as the room pages ask it; hands on to the cache's
 * own {@link com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder}.
 */
public final class OfflineCacheHolder {
    private static final OfflineCacheHolder INSTANCE = new OfflineCacheHolder();

    private OfflineCacheHolder() {
    }

    public static OfflineCacheHolder getInstance() {
        return INSTANCE;
    }

    public boolean isOfflineMode() {
        return com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder.instance.isOfflineMode();
    }
}
