/*
 * Routes long-connection signal messages for one lesson to the screen video player plugin.
 * getSignalTypes advertises the four signal numbers in SIGNAL_CODES, and filter returns false for
 * each of them. handleData branches on the number: a stream change either switches the stream URL
 * after a 400 ms delay or replaces the CDN list, a class cancellation stops live playback and
 * reports status 5, a lesson-status signal forwards the new status, and a buffer-time signal
 * passes the delay both to LiveSignalHelper and to the plugin.
 */
package com.dradenor.yike.screen.plugin.video;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.event.LiveEventSender;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.screen.signal2.LiveSignalHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LcsSignalListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and attached to every log line and event this listener sends, so one
     * instance serves exactly one lesson.
     */
    private long lessonId;
    private ScreenVideoPlayerPlugin plugin;
    // signal numbers handled by this consumer: change rtmp, class cancel, lesson status, video buffer time
    private static int[] SIGNAL_CODES = {31015, 31017, 31009, 15021};

    public LcsSignalListener(ScreenVideoPlayerPlugin screenVideoPlayerPlugin, long j) {
        this.plugin = screenVideoPlayerPlugin;
        this.lessonId = j;
    }

    @Override
    public void handleData(int i, JSONObject jSONObject) {
        // A null payload is dropped here, so the branches below can read fields without null
        // checks; the method also returns early when the patch proxy reports the call as
        // supported.
        if (PatchProxy.proxy(new Object[]{new Integer(i), jSONObject}, this, changeQuickRedirect, false, 51953, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || jSONObject == null) {
            return;
        }
        if (i == 31015) {
            ActionLogger.log("LIVE_LCS_RECEIVE", "signNo", "31015", "sign", "SIGN_NO_NOTIFY_CHANGE_RTMP", "lesson", this.lessonId + "");
            // optInt gives 0 when "type" is absent or not numeric, and then neither branch below
            // runs, so the signal is only logged.
            int optInt = jSONObject.optInt("type");
            if (optInt == 1) {
                final String optString = jSONObject.optString("content");
                ScreenVideoPlayerPlugin screenVideoPlayerPlugin = this.plugin;
                // Only the status message depends on the activity being alive; the event send and
                // the delayed URL update below still run when it is finishing or null.
                if (screenVideoPlayerPlugin != null && screenVideoPlayerPlugin.getActivity() != null && !this.plugin.getActivity().isFinishing()) {
                    this.plugin.showStatusMessage("changecdn");
                }
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("switchCDNActionType", 5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LiveEventSender.send(this.plugin.getActivity(), 10001, 0, this.lessonId, LiveContext.getInstance().getUid(), optString, jSONObject2.toString());
                // The runnable captures optString, so it applies this signal's URL even if another
                // change signal arrives within the 400 ms; the delay puts the message and the
                // event ahead of the actual stream switch.
                this.plugin.mainHandler.postDelayed(new Runnable() { // from class: com.dradenor.yike.screen.plugin.video.LcsSignalListener.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51954, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LcsSignalListener.this.plugin.updateStreamUrl(optString);
                    }
                }, 400L);
            } else if (optInt == 2) {
                this.plugin.updateCdnList(jSONObject.optString("content"));
            }
        } else if (i == 31017) {
            ActionLogger.log("LIVE_LCS_RECEIVE", "signNo", "31017", "sign", "SIGN_NO_CLASS_CANCLE", "lesson", this.lessonId + "");
            long optLong = jSONObject.optLong("timeStamp");
            String optString2 = jSONObject.optString("restartTime");
            // Playback is stopped only while the plugin reports it is live, but the status update
            // with code 5 and the restart time is sent in every case.
            if (this.plugin.isOnLive()) {
                this.plugin.stopForCancelledClass();
                LegacyLogger.logError("live 收到重开信令...还有流 -- 断流...");
            }
            LegacyLogger.logError("live 收到重开信令....." + jSONObject);
            this.plugin.onLessonStatusUpdated(optLong, 5, optString2);
        } else if (i == 31009) {
            ActionLogger.log("LIVE_LCS_RECEIVE", "signNo", "31009", "sign", "SIGN_NO_NOTIFY_LESSON_STATUS", "lesson", this.lessonId + "");
            // A missing "curLessonStatus" is passed on as -1 rather than 0, so the plugin can tell
            // an absent status from a real one.
            int optInt2 = jSONObject.optInt("curLessonStatus", -1);
            long optLong2 = jSONObject.optLong("timeStamp");
            LegacyLogger.logError("live 收到长连接信令 -- 课程状态 ... " + optInt2);
            this.plugin.onLessonStatusUpdated(optLong2, optInt2, "");
        } else if (i == 15021) {
            // A missing "videoBufferTime" is forwarded as 0 to both receivers.
            int optInt3 = jSONObject.optInt("videoBufferTime");
            LiveSignalHelper.getInstance().sendSignal(optInt3, "lcs");
            this.plugin.setSdkDelay(optInt3, "lcs");
        }
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public int[] getSignalTypes() {
        return SIGNAL_CODES;
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public boolean filter(int i) {
        // Returning false for every signal number means none of the four registered signals is
        // filtered out before handleData.
        return false;
    }
}
