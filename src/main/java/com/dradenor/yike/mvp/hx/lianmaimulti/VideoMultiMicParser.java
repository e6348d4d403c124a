/*
 * Consumes six live signal codes. For each message it decodes the data JSON into a
 * VideoMultiMicBean with Gson and dispatches it by code to the VideoMultiMicCallback. Messages
 * whose originFrom is 2 are not dispatched directly: start, stop and update messages are stored in
 * two maps, and a DelayedCallbackTimer, restarted on every such message, replays them on the main
 * thread 500 ms after the last one. When a direct message arrives while that timer is pending, the
 * buffer is replayed first, so the stored messages reach the callback before the new one.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.lib.performance.memory.BackgroundThreads;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class VideoMultiMicParser extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor; its callback replays the buffer on the main thread and then
     * cancels the timer.
     */
    private DelayedCallbackTimer timer;
    private final String tag = "VideoMultiLinkMicParser";
    private VideoMultiMicCallback service = null;
    /**
     * Keyed by student uid, or by the code string for start messages. LinkedHashMap keeps the
     * first insertion position of a key even when its value is replaced, so replay follows the
     * order in which keys first appeared.
     */
    private final Map<String, String> pendingMessages = new LinkedHashMap();
    /**
     * Holds the code for each key in pendingMessages; filterMessage writes both maps together and
     * recoverSigns clears both together, so the two share one key set.
     */
    private final Map<String, Integer> pendingCodes = new LinkedHashMap();
    /**
     * Returned from getSignalTypes as the codes this consumer asks for.
     */
    private int[] signCodes = {38010, 38011, 38014, 38012, 38013, 38015};

    @Override
    public void handleData(int signCode, JSONObject jsonObject) {
        // Returns without doing anything when PatchProxy handles the call, when there is no
        // current LiveSignal, or when no callback is set.
        if (PatchProxy.proxy(new Object[]{new Integer(signCode), jsonObject}, this, changeQuickRedirect, false, 40657, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || getCurrentMessage() == null || this.service == null) {
            return;
        }
        SignalTraceCollector.traceStart(getCurrentMessage());
        LiveSignal currentMessage = getCurrentMessage();
        // The switch and the bean use sign_no and data from the message itself, while
        // filterMessage receives the signCode argument and the parsed jsonObject.
        int signNo = currentMessage.sign_no;
        String data = currentMessage.data;
        LiveLog.logDebug(this.tag, "lcsCode: " + signNo + ", modelData: " + getCurrentMessage().data);
        // Messages of this origin are buffered and replayed once the delay runs out without new ones
        if (currentMessage.originFrom == 2) {
            filterMessage(signCode, currentMessage.data, jsonObject);
            // cancel comes first because schedule does nothing while a Timer exists. For example,
            // messages at 0, 300 and 600 ms lead to a single replay at about 1100 ms.
            DelayedCallbackTimer delayedCallbackTimer = this.timer;
            if (delayedCallbackTimer != null) {
                delayedCallbackTimer.cancel();
            }
            if (delayedCallbackTimer != null) {
                delayedCallbackTimer.schedule();
            }
            SignalTraceCollector.traceEnd(currentMessage);
            return;
        }
        DelayedCallbackTimer delayedCallbackTimer2 = this.timer;
        // A pending timer means buffered messages have not been replayed yet. If the timer has
        // already fired but its main-thread work has not run, this replay empties the maps, and
        // that later replay then finds nothing to send.
        if (delayedCallbackTimer2 != null && delayedCallbackTimer2.isScheduled()) {
            recoverSigns();
        }
        if (delayedCallbackTimer2 != null) {
            delayedCallbackTimer2.cancel();
        }
        // If Gson yields null, checkNotNullExpressionValue below throws before any callback runs.
        VideoMultiMicBean videoMultiMicBean = (VideoMultiMicBean) JsonUtil.getGson().fromJson(data, VideoMultiMicBean.class);
        // The codes map one to one: 38010 start, 38011 stop, 38012 switch, 38013 kick, 38014
        // update, 38015 end. Any other sign_no is parsed but nothing is dispatched.
        switch (signNo) {
            case 38010:
                VideoMultiMicCallback videoMultiMicCallback = this.service;
                if (videoMultiMicCallback != null) {
                    Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                    videoMultiMicCallback.onMultiMicStart(videoMultiMicBean);
                    break;
                }
                break;
            case 38011:
                VideoMultiMicCallback videoMultiMicCallback2 = this.service;
                if (videoMultiMicCallback2 != null) {
                    Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                    videoMultiMicCallback2.onMultiMicStop(videoMultiMicBean);
                    break;
                }
                break;
            case 38012:
                VideoMultiMicCallback videoMultiMicCallback3 = this.service;
                if (videoMultiMicCallback3 != null) {
                    Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                    videoMultiMicCallback3.onMultiMicSwitch(videoMultiMicBean);
                    break;
                }
                break;
            case 38013:
                VideoMultiMicCallback videoMultiMicCallback4 = this.service;
                if (videoMultiMicCallback4 != null) {
                    Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                    videoMultiMicCallback4.onMultiMicKick(videoMultiMicBean);
                    break;
                }
                break;
            case 38014:
                VideoMultiMicCallback videoMultiMicCallback5 = this.service;
                if (videoMultiMicCallback5 != null) {
                    Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                    videoMultiMicCallback5.onMultiMicUpdate(videoMultiMicBean);
                    break;
                }
                break;
            case 38015:
                VideoMultiMicCallback videoMultiMicCallback6 = this.service;
                if (videoMultiMicCallback6 != null) {
                    Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                    videoMultiMicCallback6.onMultiMicEnd(videoMultiMicBean);
                    break;
                }
                break;
        }
        SignalTraceCollector.traceEnd(currentMessage);
    }

    /**
     * Records only codes 38010, 38011 and 38014; codes 38012, 38013 and 38015 from this origin are
     * neither stored nor dispatched. optString returns a non-null default for a missing key, so
     * the studentUid null check stops only a null jsonObject.
     */
    private final void filterMessage(int signCode, String data, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signCode), data, jsonObject}, this, changeQuickRedirect, false, 40658, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (signCode) {
            case 38010:
            case 38011:
            case 38014:
                String studentUid = jsonObject != null ? jsonObject.optString("studentUid") : null;
                if (studentUid == null) {
                    return;
                }
                LiveLog.logDebug(this.tag, "filterMessage，studentUid=" + studentUid + ",lcsCode=" + signCode);
                if (data == null) {
                    return;
                }
                // A start message is kept once under its code, the others per student
                if (signCode == 38010) {
                    // A second start message replaces the first, so only the latest start data is
                    // replayed.
                    this.pendingMessages.put(String.valueOf(signCode), data);
                    this.pendingCodes.put(String.valueOf(signCode), Integer.valueOf(signCode));
                    return;
                }
                // A later message for the same student overwrites the earlier one. For example, a
                // stop and then an update for uid 42 leave only the update, which recoverSigns
                // logs but does not dispatch.
                this.pendingMessages.put(studentUid, data);
                this.pendingCodes.put(studentUid, Integer.valueOf(signCode));
                return;
            default:
                return;
        }
    }

    /**
     * Walks pendingMessages in insertion order, decodes each value again and dispatches by its
     * stored code: 38010 goes to onMultiMicStart, 38011 goes to onMultiMicStop, and any other code
     * is only logged.
     */
    private final void recoverSigns() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveLog.logDebug(this.tag, "dealRecoverSign:执行信令恢复");
        // When nothing is buffered, this method does nothing beyond the log line.
        if (!this.pendingMessages.isEmpty()) {
            for (Map.Entry<String, String> entry : this.pendingMessages.entrySet()) {
                String key = entry.getKey();
                VideoMultiMicBean videoMultiMicBean = (VideoMultiMicBean) JsonUtil.getGson().fromJson(entry.getValue(), VideoMultiMicBean.class);
                Integer num = this.pendingCodes.get(key);
                LiveLog.logDebug(this.tag, "dealRecoverSign:uid=" + ((Object) key) + ",lcsCode=" + num);
                if (num != null && num.intValue() == 38010) {
                    VideoMultiMicCallback videoMultiMicCallback = this.service;
                    if (videoMultiMicCallback != null) {
                        Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                        videoMultiMicCallback.onMultiMicStart(videoMultiMicBean);
                    }
                } else if (num != null && num.intValue() == 38011) {
                    VideoMultiMicCallback videoMultiMicCallback2 = this.service;
                    if (videoMultiMicCallback2 != null) {
                        Intrinsics.checkNotNullExpressionValue(videoMultiMicBean, "videoMultiMicBean");
                        videoMultiMicCallback2.onMultiMicStop(videoMultiMicBean);
                    }
                }
            }
            // The maps are cleared only after the loop, so each entry is sent at most once per
            // replay and the next buffering round starts empty.
            this.pendingMessages.clear();
            this.pendingCodes.clear();
        }
    }

    @Override
    public int[] getSignalTypes() {
        return this.signCodes;
    }

    /**
     * The timer's onFinish runs on the Timer thread and posts handleFinish to the main thread, so
     * the replay and its callbacks run there.
     */
    public VideoMultiMicParser(VideoMultiMicCallback videoMultiMicCallback) {
        Intrinsics.checkNotNullParameter(videoMultiMicCallback, "service");
        this.service = videoMultiMicCallback;
        this.timer = new DelayedCallbackTimer(new DelayedCallbackTimer.TimerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40662, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveLog.logDebug(VideoMultiMicParser.getTag(VideoMultiMicParser.this), "onFinish--------->");
                VideoMultiMicParser videoMultiMicParser = VideoMultiMicParser.this;
                BackgroundThreads.postToMain(() -> handleFinish(videoMultiMicParser));
            }

            private static final void handleFinish(VideoMultiMicParser videoMultiMicParser) {
                if (PatchProxy.proxy(new Object[]{videoMultiMicParser}, null, changeQuickRedirect, true, 40663, new Class[]{VideoMultiMicParser.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(videoMultiMicParser, "this$0");
                // Replays first and then cancels; without the cancel, isScheduled would stay true
                // after the replay.
                VideoMultiMicParser.triggerRecover(videoMultiMicParser);
                DelayedCallbackTimer timer = VideoMultiMicParser.getTimer(videoMultiMicParser);
                if (timer == null) {
                    return;
                }
                timer.cancel();
            }
        });
    }

    /**
     * Drops a pending replay without sending it. The buffered entries stay in the maps and are
     * replayed only after a later buffered message restarts the timer.
     */
    public final void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DelayedCallbackTimer delayedCallbackTimer = this.timer;
        if (delayedCallbackTimer == null) {
            return;
        }
        delayedCallbackTimer.cancel();
    }

    /**
     * Static accessors like this one give the anonymous timer callback access to this parser's
     * private fields and to recoverSigns.
     */
    public static final DelayedCallbackTimer getTimer(VideoMultiMicParser videoMultiMicParser) {
        return videoMultiMicParser.timer;
    }

    public static final String getTag(VideoMultiMicParser videoMultiMicParser) {
        return videoMultiMicParser.tag;
    }

    public static final void triggerRecover(VideoMultiMicParser videoMultiMicParser) {
        if (PatchProxy.proxy(new Object[]{videoMultiMicParser}, null, changeQuickRedirect, true, 40661, new Class[]{VideoMultiMicParser.class}, Void.TYPE).isSupported) {
            return;
        }
        videoMultiMicParser.recoverSigns();
    }
}
