/*
 * Restores where live-class signal delivery should resume and connects the live connection to a
 * time-aligned queue. The constructor derives a starting signal id from the room-entry recovery
 * cache, that cache's last message item and a persisted pack id, keeping the largest. bindSession
 * builds the queue from that id, pauses the dispatcher's own consumption and adds a listener that
 * queues parsed messages and persists the newest pack id. registerCallbacks should follow
 * bindSession, because it hands the current queue to the lifecycle monitor; when the page-node
 * service is ready it dispatches the recovered messages directly. release undoes the queue,
 * listener and registrations.
 */
package com.dradenor.yike.mvp.message.recover2;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ComponentServiceListener;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalRecoverCache;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacks;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.monitor.LcsPlaybackListener;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher2;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.LcsSignalParser;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.InteractSignalHelper;
import com.dradenor.yike.mvp.message.queue.RecoverStatsReporter;
import com.dradenor.yike.mvp.message.queue.SignalRecoverMonitor;
import com.dradenor.yike.mvp.message.queue.TimeAlignedMessageQueue;
import com.dradenor.yike.mvp.page.node.PageNodeComponentService;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestEntryPlugin;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class SignalRecoverDriver {
    /**
     * Recovery snapshot read once at construction; when null, maxSignalId comes only from the
     * persisted value and onServiceReady replays nothing.
     */
    private SignalRecover signalRecover;
    /**
     * Stays null until bindSession runs, and registerCallbacks passes whatever value it holds at
     * that moment.
     */
    private TimeAlignedMessageQueue messageHandler = null;
    private LcsPlaybackListener monitor;

    private ActivityCallbacks lifecycleCallback;
    private ComponentServiceListener serviceListener;

    /**
     * Highest signal id known so far; each correction step takes a maximum, so restoring never
     * lowers it below 0 or below an earlier source.
     */
    private long maxSignalId = 0;

    public LiveBaseActivity activity;
    public StreamPlayerController controller;
    public long roomId;

    public long classId;
    public long userId;

    public SignalRecoverDriver(
            LiveBaseActivity activity, StreamPlayerController controller, long roomId, long classId, long userId) {
        this.activity = activity;
        this.controller = controller;
        this.roomId = roomId;
        this.classId = classId;
        this.userId = userId;

        // Runs here so maxSignalId is final before bindSession passes it to the queue and the
        // dispatcher.
        restoreSignalState();
    }

    /**
     * Combines three sources by maximum: for example, a cache max_signal_id of 100, a last item id
     * of 105 and a persisted value of 103 give 105, then max(105, 103) keeps 105.
     */
    private void restoreSignalState() {
        signalRecover = SignalRecoverCache.getInstance().getValue_2(roomId, classId);
        if (signalRecover != null) {
            maxSignalId = signalRecover.max_signal_id;
            RecoverLog.logInfo("cs-signal-driver", "进教室获取的packId= " + maxSignalId);
            // 计算下maxId
            List<SignalRecover.MsgItem> msgList = signalRecover.msg_list;
            if (msgList != null && !msgList.isEmpty()) {
                // 取最后一个值
                long maxVal = msgList.get(msgList.size() - 1).signal_id;
                // 保持两者一致，取最大
                long newMax = Math.max(maxVal, maxSignalId);
                if (newMax > maxSignalId) {
                    maxSignalId = newMax;
                    RecoverLog.logError("cs-signal-driver", "进教室恢复的maxId不一致问题，做校验");
                }
            }
        } else {
            RecoverLog.logInfo("cs-signal-driver", "signalRecover is null");
        }

        // Queried with the same live id, room, class and user ids that onSignals later passes to
        // recordDuration with the newest pack id.
        long cachedVal = RecoverStatsReporter.queryDuration(
                LiveContext.getInstance().getLiveId(), roomId, classId, userId);

        long newMax = Math.max(maxSignalId, cachedVal);
        RecoverLog.logInfo("cs-signal-driver",
                "再次矫正后maxSignalId= " + newMax
                        + " , recoverMaxSignalId= " + maxSignalId + " , cachedMaxSignalId= " + cachedVal);

        maxSignalId = newMax;
    }

    /** Same as {@link #bindSession(SignalSession)}. */
    public void registerSignalListener(SignalSession session) {
        bindSession(session);
    }

    public void bindSession(SignalSession session) {
        // The test predicate ignores its message argument, so every message gets the same answer,
        // namely whether the live-test plugin is enabled.
        messageHandler = new TimeAlignedMessageQueue(roomId, classId, maxSignalId, session, controller,
                mediaSignal -> SignalRecoverDriver.isLiveTestPacket(mediaSignal));

        // 设置暂停消费，由TimeAlignedMessageQueue来控制消费
        MvpMessageDispatcher.getInstance().getDispatcher().setPauseSignalConsume(true);
        // Gives the dispatcher the same start id as the queue, so both begin from one point.
        MvpMessageDispatcher.getInstance().getDispatcher().updateStartPackId(maxSignalId);
        monitor = new LcsPlaybackListener<AbsLiveRoomActivity>((AbsLiveRoomActivity) activity, controller) {
            private WeakReference<TimeAlignedMessageQueue> queueRef;

            {
                queueRef = new WeakReference<>(messageHandler);
            }

            @Override
            public void onSignals(RustSignalType type, List rustMessageList) {
                super.onSignals(type, rustMessageList);
                RecoverLog.logError("cs-signal-driver", "rust长连接，收到信令类型: " + type);
                // 如果不是LCS_RUST或者LCS_OLD，说明出问题或者底层行为变更
                if (type != RustSignalType.LCS_RUST && type != RustSignalType.LCS_OLD) {
                    RecoverLog.logError("cs-signal-driver", "rust长连接，此处信令类型可能异常，需要关注底层返回");
                }
                // 处理信号并保存最新的pack_id
                List<MediaMessage> messages = LcsSignalParser.parseLcsSignalList(rustMessageList);

                // -1 means no pack id to persist, which covers an empty parse result, a null last
                // message or a failure while reading it.
                long maxPackId = -1;
                if (!messages.isEmpty()) {
                    try {
                        // The last parsed message is taken as the newest, relying on the parser
                        // keeping arrival order.
                        MediaMessage lastMessage = messages.get(messages.size() - 1);
                        maxPackId = lastMessage != null ? lastMessage.packageId : -1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        maxPackId = -1;
                    }
                }
                // If the queue has been collected, these messages are not queued, yet the pack id
                // below is still persisted.
                if (queueRef != null && queueRef.get() != null) {
                    queueRef.get().addMessages(messages);
                }

                if (maxPackId != -1) {
                    try {
                        // 保存最新的packId，以便在意外异常后进行恢复
                        RecoverStatsReporter.recordDuration(LiveContext.getInstance().getLiveId(), roomId, classId, userId, maxPackId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        MvpMessageDispatcher.getInstance()
                .getDispatcher()
                .addListener(monitor);
    }

    /**
     * 注册回调
     */
    public void registerCallbacks() {

        // The lifecycle monitor receives the queue and start id as they are now, so a call before
        // bindSession gives it a null queue.
        LiveContext.getApplication().registerActivityLifecycleCallbacks(
                lifecycleCallback = new SignalRecoverMonitor(roomId, classId, maxSignalId, messageHandler));

        ServiceLocator.getInstance().register(serviceListener = new ComponentServiceListener() {
            @Override
            public void onServiceReady(AbsComponentService service) {
                // Only the page-node service triggers the replay; readiness of any other service
                // is ignored.
                if (service instanceof PageNodeComponentService) {
                    RecoverLog.logInfo("cs-signal-driver", "所有业务服务安装完毕");
                    // 所有业务服务安装完毕
                    List<SignalRecover.MsgItem> signalRecoverMsgList =
                            signalRecover == null ? null : signalRecover.msg_list;
                    if (signalRecoverMsgList != null && !signalRecoverMsgList.isEmpty()) {
                        RecoverLog.logInfo("cs-signal-driver", "开始直接消费进教室恢复的信令数据, size= " + signalRecoverMsgList.size());
                        // 开始直接分发
                        List<MediaMessage> mediaMessages = InteractSignalHelper.filterRecovered(roomId, classId,
                                SignalRecover2.parseMsgList(signalRecoverMsgList));
                        // Each recovered message gets the ext key set to "2" before dispatchAll;
                        // an empty or null list skips tagging.
                        recordRecoverTime(mediaMessages);
                        SignalDispatcher2.dispatchAll(mediaMessages);
                    } else {
                        RecoverLog.logInfo("cs-signal-driver", "进教室无可恢复的信令数据");
                    }
                }
            }

            private void recordRecoverTime(List<MediaMessage> mediaMessages) {
                if (mediaMessages == null || mediaMessages.isEmpty()) {
                    return;
                }

                try {
                    for (MediaMessage msg : mediaMessages) {
                        msg.setExt("_l_NA_signalsScenesTag", "2");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceRemoved(AbsComponentService service) {

            }
        });
    }

    /**
     * 判断是否为直播测试包
     */
    private static boolean isLiveTestPacket(MediaMessage msg) {
        // Returns the plugin flag regardless of msg, so every message is judged alike.
        return LiveTestEntryPlugin.isEnabled();
    }

    /**
     * 回收资源
     */
    public void release() {
        // Each step checks for null, so release works whether or not bindSession and
        // registerCallbacks ran.
        if (messageHandler != null) {
            messageHandler.release();
        }

        if (monitor != null) {
            monitor.release();
        }

        if (serviceListener != null) {
            ServiceLocator.getInstance().unregister(serviceListener);
            // Cleared after unregistering so a second release skips this step.
            serviceListener = null;
        }
        if (lifecycleCallback != null) {
            // The monitor is released before it is unregistered from the application, then cleared
            // so a repeat call does nothing here.
            lifecycleCallback.release();
            LiveContext.getApplication()
                    .unregisterActivityLifecycleCallbacks(lifecycleCallback);
            lifecycleCallback = null;
        }
    }
}
