package com.syronix.airclass.live.plugin.lcs.trace;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

/**
 * Writes one trace line for each step a signal takes through the dispatcher and its consumers.
 */
public final class ConsumeTracer {

    private ConsumeTracer() {
    }

    public static void trace(LiveSignal signal, String tag, String msg) {
        if (signal != null) {
            msg = msg + " [msgId=" + signal.msg_id + "]";
        }
        SignalLogger.debug(tag, msg);
    }
}
