package com.syronix.airclass.live.event;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.report.PlayerReporter;

/**
 * Sends a player event of a live room (a CDN switch ordered by the server, for example) to the
 * player statistics.
 */
public final class LiveEventSender {
    private LiveEventSender() {
    }

    public static void send(LiveBaseActivity activity, int eventCode, int actionType, long lessonId, long uid,
                            String url, String ext) {
        if (activity == null) {
            return;
        }
        long serverTime = LiveContext.getSession().getServerTime();
        PlayerReporter.report(activity.getApplicationContext(), eventCode, actionType, lessonId, serverTime, url,
                ext == null ? "uid=" + uid : ext);
    }
}
