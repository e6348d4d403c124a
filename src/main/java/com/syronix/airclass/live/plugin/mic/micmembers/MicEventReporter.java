package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.common.stat.ActionLogger;

/**
 * Reports the events of a mic session (codes such as 20004 start, 20023 stop, 20030 duration).
 */
public final class MicEventReporter {

    private MicEventReporter() {
    }

    public static void report(String sessionId, int code, String msg, long uid, long lessonId) {
        ActionLogger.log("LIVE_MIC_EVENT", new String[]{"session", String.valueOf(sessionId), "code", String.valueOf(code),
                "msg", String.valueOf(msg), "uid", String.valueOf(uid), "lesson_id", String.valueOf(lessonId)});
    }
}
