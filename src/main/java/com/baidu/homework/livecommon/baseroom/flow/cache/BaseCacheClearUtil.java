package com.baidu.homework.livecommon.baseroom.flow.cache;

/**
 * Clears the room data of earlier lessons before a new entry.
 */
public final class BaseCacheClearUtil {
    private BaseCacheClearUtil() {
    }

    public static void clearBeforeData() {
        for (BaseCache<?> cache : BaseCache.ALL) {
            cache.clear();
        }
    }
}
