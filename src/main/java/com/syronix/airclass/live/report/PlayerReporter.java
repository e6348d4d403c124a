/*
 * Sends one player event to the statistics logger under EVENT as string key/value pairs, adding
 * the lesson status held by LessonStatusHolder at the moment of sending, which is -1 until a
 * status was reported.
 */
package com.syronix.airclass.live.report;

import android.content.Context;

import com.baidu.homework.common.statistics.ActionLogger;

/**
 * Player events of the live rooms (start, buffering, CDN switch) to the statistics.
 */
public final class PlayerReporter {
    public static final String EVENT = "LIVE_PLAYER_EVENT";

    private PlayerReporter() {
    }

    public static void report(Context context, int eventCode, int actionType, long lessonId, long serverTime,
                              String url, String ext) {
        // Every value is turned into a string, and a null url or ext is sent as an empty string.
        ActionLogger.log(EVENT,
                "eventCode", String.valueOf(eventCode),
                "switchCDNActionType", String.valueOf(actionType),
                "lessonId", String.valueOf(lessonId),
                "serverTime", String.valueOf(serverTime),
                "lessonStatus", String.valueOf(LessonStatusHolder.getInstance().getLessonStatus()),
                "url", url == null ? "" : url,
                "ext", ext == null ? "" : ext);
    }
}
