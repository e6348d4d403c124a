/*
 * Pauses and resumes consumption of a TimeAlignedMessageQueue as live-room activities stop and
 * start, and fills in missed signals after a long absence. onActivityStopped records the stop time
 * and pauses the queue. The next onActivityStarted either resumes at once or, when the gap is over
 * the threshold, runs a SignalRecoverTask. The task's result moves the queue's start id forward,
 * persists the highest id through RecoverStatsReporter, closes interactions and dispatches the
 * recovered signals before resuming. A stop must come before a start for either path to run.
 */
package com.dradenor.yike.mvp.message.queue;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.baidu.homework.livecommon.baseroom.enterroom.recover.SignalRecoverTask;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacksAdapter;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher2;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalConverter;
import com.dradenor.yike.mvp.message.recover.InteractSignalHelper;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestEntryPlugin;
import com.dradenor.yike.mvp.record.interact.InteractCloser;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;

/**
 * 后台时长监听器，控制信令分发和缺失信令补偿
 * 1. 直播间界面不可见时暂停业务层信令分发，可见时恢复
 * 2. 在后台超过5分钟时，回到前台先拉取缺失信令再恢复分发
 */
public class SignalRecoverMonitor extends ActivityCallbacksAdapter {

    private long liveId;
    private long roomType;
    private long liveRoomId;
    private TimeAlignedMessageQueue signalController;
    /**
     * -1 means no stop has been seen, and reset sets it to 0; in both cases onActivityStarted does
     * nothing, so the queue neither resumes nor recovers.
     */
    private long stopTimeMillis = -1L;
    /**
     * Starts from the caller's value and only grows, because a recovery replaces it only with a
     * higher id.
     */
    private long lastSignalId; // 上次拉取缺失信令最大信令ID

    public SignalRecoverMonitor(long liveId, long roomType, long lastSignalId,TimeAlignedMessageQueue timeAlignedMessageQueue) {
        this.liveId = liveId;
        this.roomType = roomType;
        // Used only as part of the key that RecoverStatsReporter persists.
        this.liveRoomId = RoomData.getLiveRoomId(liveId, roomType);
        this.signalController = timeAlignedMessageQueue;
        this.lastSignalId = lastSignalId;
    }

    private boolean isDurationOverThreshold(long duration) {
        if (LiveTestEntryPlugin.isEnabled()){
            RecoverLog.logInfo("DurationMonitor","强制消费时间，不执行信令恢复逻辑");
            return false;
        }

        // The threshold is 5 * 60 * 1000 = 300000 ms, so a gap of 300000 ms gives false and 300001
        // ms gives true; while LiveTestEntryPlugin is enabled, any gap gives false.
        return duration > 5 * 60 * 1000;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Callbacks from other activities are ignored, so only live-room screens pause or resume
        // signals.
        if (activity instanceof AbsLiveRoomActivity) {
            if (stopTimeMillis > 0) {
                com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("DurationMonitor","onActivityStarted, 融合直播间界面可见");
                StepInfo stepInfo = StepInfoCache.getInstance().getValue(liveId, roomType);
                // Without a cached StepInfo for this liveId and roomType, no recovery task can be
                // built, so consumption resumes without fetching.
                if (stepInfo == null) {
                    RecoverLog.logInfo("DurationMonitor","stepInfo is null, 不执行恢复逻辑, 开始恢复业务层信令分发");
                    triggerSignalConsume(true);
                    return;
                }
                long restMillis = System.currentTimeMillis() - this.stopTimeMillis;
                if (!isDurationOverThreshold(restMillis)) {
                    RecoverLog.logInfo("DurationMonitor","在后台时间未超过阈值或者特殊互动中, 不进行全量恢复" + "rest= " + restMillis);
                    triggerSignalConsume(true);
                } else {
                    RecoverLog.logInfo("DurationMonitor","在后台时间超过阈值, 进行全量恢复 " + "rest= " + restMillis);
                    // The task runs asynchronously and the queue stays paused until onResult or
                    // onError resumes it; onFinish does nothing.
                    new SignalRecoverTask(activity, stepInfo, new DataCallback<SignalRecover>() {
                        @Override
                        public void onResult(SignalRecover data) {
                            onSignalRecover(data);
                        }

                        @Override
                        public void onError(String errno, NetError error) {
                            //信令恢复返回错误要立即触发消费缓存
                            triggerSignalConsume(true);
                        }

                        @Override
                        public void onFinish() {

                        }

                        public void onSignalRecover(SignalRecover data) {
                            // 在Activity销毁中不处理
                            if (ActivityUtils.isActivityFinishing(activity)){
                                return;
                            }
                            if (data != null) {
                                // 恢复信令最大消息ID
                                List<SignalRecover.MsgItem> msgList = data.msg_list;
                                // The larger of the last item's id and max_signal_id is used; a
                                // last id of 120 with max 118 gives 120, and an empty list with
                                // max 118 gives 118.
                                long maxSignalId = Math.max(
                                        (msgList != null && !msgList.isEmpty()) ? msgList.get(msgList.size() - 1).signal_id : data.max_signal_id,
                                        data.max_signal_id);
                                RecoverLog.logInfo("DurationMonitor","信令恢复获取到数据 -> maxSignalId= " + maxSignalId + " , 上次maxSignalId= " + lastSignalId + " , 信令数= " + ((msgList != null && !msgList.isEmpty()) ? msgList.size() : 0));
                                // 仅当信令有更新时记录
                                if (maxSignalId > lastSignalId) {
                                    RecoverStatsReporter.recordDuration(LiveContext.getInstance().getUserId(), liveId, roomType, liveRoomId, maxSignalId);
                                    lastSignalId = maxSignalId;
                                    if (signalController != null) {
                                        signalController.updateStartPackId(maxSignalId);
                                        signalController.clearPendingMessages();
                                    }
                                }
                                // Runs whenever data is non-null, even when no newer id arrived,
                                // so open interactions close before recovered signals are
                                // dispatched.
                                InteractCloser.closeAll(null);
                                if (msgList != null && !msgList.isEmpty()) {
                                    // The filtered list is passed to dispatchAll as it is, even
                                    // when it comes back null or empty.
                                    List<MediaMessage> sigList = InteractSignalHelper.filterRecovered(liveId, roomType, SignalConverter.toVideoSignals(msgList));
                                    if (sigList != null && !sigList.isEmpty()) {
                                        //适配埋点，缺失补偿信令做特标
                                        try {
                                            for (MediaMessage msg : sigList) {
                                                // The value 2 marks the message as recovered;
                                                // because one try wraps the whole loop, an exception
                                                // stops tagging the rest, but they are still
                                                // dispatched.
                                                msg.setExt("_l_NA_signalsScenesTag", "2");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // 分发补偿信令
                                    SignalDispatcher2.dispatchAll(sigList);
                                }
                            }
                            // 后端返回数据后恢复时间对齐信令，让业务层信令进行分发
                            triggerSignalConsume(true);
                        }

                    }).execute();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (activity instanceof AbsLiveRoomActivity) {
            // A second stop without a start in between overwrites this, so the gap is measured
            // from the latest stop.
            this.stopTimeMillis = System.currentTimeMillis();
            com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("DurationMonitor","onActivityStopped, 融合直播间界面不可见, 暂停业务层信令分发逻辑");
            triggerSignalConsume(false);
        }
    }

    /**
     * 触发或暂停业务层信令分发
     * @param isStartConsume 是否开始信令分发
     */
    private void triggerSignalConsume(boolean isStartConsume) {
        com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("DurationMonitor","DurationMonitor -> triggerSignalConsumeLogic() " + (isStartConsume ? "触发开始信令分发" : "触发暂停信令分发") + " , timAlign= " + signalController);
        // The queue reference is null after reset, so later calls only log.
        if (signalController != null) {
            // Inverts the flag: starting consumption means clearing the pause.
            boolean isCacheTime = !isStartConsume;
            signalController.setPauseSignalConsume(isCacheTime);
        }
    }

    @Override
    public void reset() {
        // 重置状态并释放信令队列引用
        this.stopTimeMillis = 0;
        // lastSignalId and liveRoomId are not reset.
        this.liveId = 0;
        this.roomType = 0;
        this.signalController = null;
    }
}
