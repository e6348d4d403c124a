/*
 * Forwards each call unchanged to the trace package's ConsumeTracer, so consumer code can trace
 * under this package's name.
 */
package com.syronix.airclass.live.plugin.lcs.support;

import com.baidu.homework.livecommon.signal.LiveSignal;

/**
 * Consumer-side name of the trace writer.
 */
public final class ConsumeTracer {

    private ConsumeTracer() {
    }

    public static void trace(LiveSignal signal, String tag, String msg) {
        com.syronix.airclass.live.plugin.lcs.trace.ConsumeTracer.trace(signal, tag, msg);
    }
}
