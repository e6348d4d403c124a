/*
 * Keeps each lesson's restore state in memory and on disk through the shared per-lesson store,
 * which is reached through its single instance.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

/**
 * Each lesson's restore state ({@link Signalrestore}).
 */
public class SignalCache extends BaseCache<Signalrestore> {
    private static final SignalCache INSTANCE = new SignalCache();

    private SignalCache() {
    }

    public static SignalCache getInstance() {
        return INSTANCE;
    }
}
