package com.baidu.homework.stat;

import com.baidu.homework.common.statistics.ActionLogger;

/** Reports one of the app's {@link StatEvents} with key/value pairs. */
public final class EventStats {
    private EventStats() {
    }

    public static void track(String event, String... keyValues) {
        ActionLogger.log(event, keyValues == null ? new String[0] : keyValues);
    }
}
