/*
 * Keeps each lesson's preloading data in memory and on disk through the shared per-lesson store,
 * which is reached through its single instance.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

/**
 * Each lesson's preloading data ({@link TeachingPreloading}).
 */
public class PreloadingCache extends BaseCache<TeachingPreloading> {
    private static final PreloadingCache INSTANCE = new PreloadingCache();

    private PreloadingCache() {
    }

    public static PreloadingCache getInstance() {
        return INSTANCE;
    }
}
