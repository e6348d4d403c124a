package com.baidu.homework.router.provider;

import com.baidu.homework.livecommon.event.EventTracker;
import com.syronix.export.StatisticsProvider;

/**
 * Sends the hybrid pages' statistics events through the app's event tracker.
 */
public class LiveStatisticsProvider implements StatisticsProvider {
    @Override
    public void onEvent(String key, String... params) {
        EventTracker.sendEvent(key, params);
    }
}
