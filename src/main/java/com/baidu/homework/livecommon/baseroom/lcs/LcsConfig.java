package com.baidu.homework.livecommon.baseroom.lcs;

import com.baidu.homework.livecommon.LiveContext;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

/** Whether a lesson's signals come over the long connection (LCS), and over which transport. */
public final class LcsConfig {
    private LcsConfig() {
    }

    public static boolean isLcsEnabled(long courseId, long lessonId) {
        return LiveContext.isLcsEnabled();
    }

    /** Whether the rust long connection carries the signals instead of the classic one. */
    public static boolean isRustLongConnEnabled(long courseId, long lessonId) {
        return LiveContext.isLcsEnabled() && LiveContext.isRustLongConnEnabled();
    }

    /** Logs which transport a room started with: status 0 off, 1 classic, 2 rust. */
    public static void reportLcsStatus(long lessonId, long courseId, long msgId, int stage, int status) {
        SignalLogger.logger.i("lcs-status", "course=" + courseId + " lesson=" + lessonId + " msgId=" + msgId
                + " stage=" + stage + " status=" + status);
    }
}
