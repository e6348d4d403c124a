package com.syronix.airclass.live.log;

import com.baidu.homework.livecommon.signal.LiveSignal;

/**
 * Writes each signal a playback room receives to the signal log.
 */
public final class SignalLogger {
    private SignalLogger() {
    }

    public static void log(LiveSignal signal) {
        if (signal == null) {
            return;
        }
        com.syronix.airclass.live.plugin.lcs.log.SignalLogger.logger.e("signal",
                "sign_no=" + signal.sign_no + " msg_id=" + signal.msg_id + " from=" + signal.from);
    }
}
