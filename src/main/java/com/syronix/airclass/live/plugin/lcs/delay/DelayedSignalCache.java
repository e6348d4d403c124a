package com.syronix.airclass.live.plugin.lcs.delay;

import com.baidu.homework.livecommon.signal.LiveSignal;

/**
 * Dispatcher-side name of the delay cache; hands on to
 * {@link com.syronix.airclass.live.plugin.lcs.cache.DelayedSignalCache}.
 */
public final class DelayedSignalCache {

    private static final DelayedSignalCache INSTANCE = new DelayedSignalCache();

    public static DelayedSignalCache getInstance() {
        return INSTANCE;
    }

    public void add(LiveSignal signal) {
        com.syronix.airclass.live.plugin.lcs.cache.DelayedSignalCache.getInstance().add(signal);
    }
}
