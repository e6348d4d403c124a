package com.dradenor.imp.util.helper;

import com.baidu.homework.common.log.ActionLogger;

/** Statistics of the half-screen web dialog (IPP_*). */
public final class ImpStatistics {
    private ImpStatistics() {
    }

    public static void log(String event, String... params) {
        ActionLogger.log(event, params);
    }
}
