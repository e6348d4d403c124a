package com.baidu.homework.livecommon.cache.offline.manager;

/** The offline lesson cache as the entry routes reach it (see the cache's own holder). */
public final class OfflineCacheHolder {
    private static final OfflineCacheHolder INSTANCE = new OfflineCacheHolder();

    private OfflineCacheHolder() {
    }

    public static OfflineCacheHolder getInstance() {
        return INSTANCE;
    }

    /** Gets the offline cache ready for the lesson being entered. */
    public void prepare() {
        com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder.Companion.getInstance().prepare();
    }
}
