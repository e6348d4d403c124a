/*
 * Reports a StatEvent's id, not its name, with the params through ActionLogger. A null event is
 * dropped silently.
 */
package com.baidu.homework.livecommon.event;

import com.baidu.homework.common.log.ActionLogger;

/** Reports {@link StatEvent}s with key/value pairs. */
public final class StatHelper {
    private StatHelper() {
    }

    public static void report(StatEvent event, String... params) {
        if (event != null) {
            ActionLogger.log(event.getId(), params);
        }
    }
}
