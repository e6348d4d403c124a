package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.signal.LiveSignal;

import java.util.List;

/** Signal-list helpers of the container switch. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Marks every signal of the list as consumed by the native container layer. */
    public static void consumeAll(List<LiveSignal> signals) {
        if (signals != null && !signals.isEmpty()) {
            SignalTraceCollector.traceNaConsumedList(signals);
        }
    }
}
