/*
 * Buffers incoming media signal messages and hands them to a signal session only once the stream's
 * playback time has passed each message's time, dropping messages whose packageId is at or below a
 * moving start threshold. addMessages appends a batch to the pending list and posts to a handler
 * on the main looper. Depending on a flag read once in the constructor, the handler either reads
 * the server time directly or fetches it through a callback, then splits pending messages into
 * stale, due and not-yet-due. Messages picked by an optional checker are consumed first, before
 * any time check. While anything stays pending, the handler checks again every two seconds, and
 * release clears state and detaches its collaborators.
 */
package com.dradenor.yike.mvp.message.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.consumer.filter.RepeatSignalFilter;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.record.signals.utils.RecordSignalUtil;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TimeAlignedMessageQueue {
    /**
     * Every PatchProxy.proxy guard below consults this redirect, and when a guard reports the call
     * as supported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Messages received but not yet consumed, in arrival order; addMessages appends to it and the
     * handler prunes it.
     */
    private List<MediaMessage> pendingMessages = new LinkedList<>();
    /**
     * Any message whose packageId is at or below this value is treated as already handled and
     * dropped. It is volatile because it can change while the handler is scanning, which is why
     * due messages are checked against it again just before consumption.
     */
    private volatile long startPackId;
    // 流媒体时间是否异步回调
    private boolean usePlayerAsync = false;
    // 暂停消费客户端信令
    private volatile boolean pauseSignalConsume = false;

    // 最近收到的一批信令中最后一条的 packageId
    @Deprecated
    private long lastPackageId = 0;

    /**
     * Lets the caller mark messages that must be consumed at once, whatever the media time,
     * startPackId or pause flag.
     */
    @Deprecated
    public interface ForceConsumeChecker {
        boolean isForceConsume(MediaMessage msg);
    }

    /**
     * Receives each consumed batch through addSignals. After release it is null, and
     * consumeMessages then does nothing.
     */
    private SignalSession messageConsumer;

    /**
     * Removes repeated signals from a batch just before it is handed to the session.
     */
    private RepeatSignalFilter messageFilter;

    private StreamPlayerController playerController;
    private ForceConsumeChecker forceConsumeChecker;
    /**
     * Runs all alignment work on the main thread. Code 10 is posted for an immediate check and 11
     * for a delayed recheck, but handleMessage treats both the same way.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 按媒体时间对齐、待消费的信令
         */
        private List<MediaMessage> alignedMessages = new ArrayList<>();
        // Holds messages at or below startPackId found during a pass. It is cleared together with
        // alignedMessages at the end of each time-based pass, so neither list carries entries into
        // the next pass.
        private List<MediaMessage> staleMessages = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 41030, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);

            // This mode is fixed at construction from the player config.
            if (usePlayerAsync) {
                requestMediaTime();
            } else {
                dispatchPendingMessages();
            }
        }
        /**
         * 分发待处理的信令消息
         */
        private void dispatchPendingMessages() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41031, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // 1. 优先消费业务要求强制消费的消息
            if (forceConsumeChecker != null) {
                // Force-consumed messages skip the media-time check, the startPackId filter and
                // the pause flag.
                List<MediaMessage> forceMessages = new ArrayList<>();
                for (MediaMessage msg : pendingMessages) {
                    if (forceConsumeChecker == null) {
                        // 循环中可能被置为null, 停止循环
                        break;
                    }
                    if (forceConsumeChecker.isForceConsume(msg)) {
                        SignalLogger.debug("MessageTimeAlign", "强制消费信令 msg => packId " + msg.packageId + " , startPackId= " + startPackId + " , sigNo= " + msg.sig_no);
                        forceMessages.add(msg);
                    }
                }
                if (!forceMessages.isEmpty()) {
                    consumeMessages(forceMessages);
                    alignedMessages.removeAll(forceMessages);
                    pendingMessages.removeAll(forceMessages);
                    // Returns without running the time-based pass or scheduling a recheck.
                    // Messages still pending are next examined when addMessages posts again.
                    return;
                }
            }

            // 2. 消费信令
            if (playerController == null) {
                SignalLogger.debug("MessageTimeAlign", "spc is null, return.");
                return;
            }

            // 获取流媒体当前时间
            long alignTime = playerController.getServerTime();
            // A time of zero or less is treated as invalid: nothing is consumed, and a recheck is
            // scheduled if messages are pending.
            if (alignTime <= 0) {
                LcsTraceLogger.logTrace("handleMessage-> timeWrong[大概率这段时间流有问题] " + alignTime);
                SignalLogger.debug("MessageTimeAlign", "validate MediaTime => time= " + alignTime + " , 流媒体时间有误，不能消费信令");
                scheduleNextCheck();
                return;
            }

            LcsTraceLogger.logTrace("handleMessage-> timeRight " + alignTime);

            // Example: with startPackId 100 and alignTime 10, pending messages (packId 99, time
            // 5), (101, 8) and (102, 20) split into stale 99, due 101, and 102 left pending. 102
            // stays because its time is not strictly below alignTime.
            for (MediaMessage msg : pendingMessages) {
                if (msg.packageId <= startPackId) {
                    staleMessages.add(msg);
                    SignalLogger.debug("MessageTimeAlign", "collect garbage msg => packId= " + msg.packageId + " , startPackId= " + startPackId);
                    continue;
                }
                if (msg.time < alignTime) {
                    SignalLogger.debug("MessageTimeAlign", "collect right msg by MediaTime => packId= " + msg.packageId + ", msgTime= " + msg.time + " , alignTime= " + alignTime);
                    alignedMessages.add(msg);
                }
            }

            // 移除过期的消息
            pendingMessages.removeAll(staleMessages);

            if (!alignedMessages.isEmpty() && !pauseSignalConsume) {
                // 消费alignedMessages，这里会对已消费(消费中)的信令进行过滤
                for (MediaMessage msg : alignedMessages) {
                    // startPackId may have moved since the first scan, so due messages are checked
                    // against it again before being consumed.
                    if (msg.packageId <= startPackId) {
                        staleMessages.add(msg);
                        SignalLogger.debug("MessageTimeAlign", "filter garbage msg => packId " + msg.packageId + " , startPackId= " + startPackId);
                    }
                }
                if (!staleMessages.isEmpty()) {
                    alignedMessages.removeAll(staleMessages);
                }
                // 消费信令
                consumeMessages(alignedMessages);
                // 移除已消费的信令消息
                pendingMessages.removeAll(alignedMessages);
            }
            // Both work lists are emptied after every time-based pass, whether or not anything was
            // consumed. While paused, due messages therefore stay in pendingMessages and are
            // collected again on a later pass.
            alignedMessages.clear();
            staleMessages.clear();
            // Checks again only while something remains pending. Otherwise the loop stops until
            // the next addMessages.
            scheduleNextCheck();
        }

        /**
         * 请求获取异步时间，用于筛选消费的时间段
         */
        private void requestMediaTime() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41032, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // 1. 优先消费业务要求强制消费的消息
            if (forceConsumeChecker != null) {
                List<MediaMessage> forceMessages = new ArrayList<>();
                for (MediaMessage msg : pendingMessages) {
                    if (forceConsumeChecker == null) {
                        // 循环中可能被置为null, 停止循环
                        break;
                    }
                    if (forceConsumeChecker.isForceConsume(msg)) {
                        SignalLogger.debug("MessageTimeAlign", "强制消费信令 msg => packId " + msg.packageId + " , startPackId= " + startPackId + " , sigNo= " + msg.sig_no);
                        forceMessages.add(msg);
                    }
                }
                if (!forceMessages.isEmpty()) {
                    consumeMessages(forceMessages);
                    alignedMessages.removeAll(forceMessages);
                    pendingMessages.removeAll(forceMessages);
                    return;
                }

            }

            // 2. 消费信令
            if (playerController == null) {
                SignalLogger.debug("MessageTimeAlign", "spc is null, return.");
                return;
            }

            // The player reports its time through a callback, and alignAndDispatch then applies
            // the same rules as the direct-read path.
            playerController.fetchCurrentTimeAsync(l -> {
                // 异步拿到流媒体时间后再对齐消费
                alignAndDispatch(l);
            });
        }

        // Performs the same stale/due split and consumption as dispatchPendingMessages, using the
        // time delivered by the player's callback instead of reading it directly.
        private void alignAndDispatch(long alignTime) {
            if (PatchProxy.proxy(new Object[]{new Long(alignTime)}, this, changeQuickRedirect, false, 41036, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            if (alignTime <= 0) {
                LcsTraceLogger.logTrace("async handleMessage-> timeWrong[大概率这段时间流有问题] " + alignTime);
                SignalLogger.debug("MessageTimeAlign", "validate MediaTime => time= " + alignTime + " , 流媒体时间有误，不能消费信令");
                scheduleNextCheck();
                return;
            }

            LcsTraceLogger.logTrace("async handleMessage-> timeRight " + alignTime);

            for (MediaMessage msg : pendingMessages) {
                if (msg.packageId <= startPackId) {
                    staleMessages.add(msg);
                    SignalLogger.debug("MessageTimeAlign", "collect garbage msg => packId= " + msg.packageId + " , startPackId= " + startPackId);
                    continue;
                }
                if (msg.time < alignTime) {
                    SignalLogger.debug("MessageTimeAlign", "collect right msg by MediaTime => packId= " + msg.packageId + ", msgTime= " + msg.time + " , alignTime= " + alignTime);
                    alignedMessages.add(msg);
                }
            }

            // 移除过期的消息
            pendingMessages.removeAll(staleMessages);

            if (!alignedMessages.isEmpty() && !pauseSignalConsume) {
                // 消费alignedMessages，这里会对已消费(消费中)的信令进行过滤
                for (MediaMessage msg : alignedMessages) {
                    if (msg.packageId <= startPackId) {
                        staleMessages.add(msg);
                        SignalLogger.debug("MessageTimeAlign", "filter garbage msg => packId " + msg.packageId + " , startPackId= " + startPackId);
                    }
                }
                if (!staleMessages.isEmpty()) {
                    alignedMessages.removeAll(staleMessages);
                }
                // 消费信令
                consumeMessages(alignedMessages);
                // 移除已消费的信令消息
                pendingMessages.removeAll(alignedMessages);
            }
            alignedMessages.clear();
            staleMessages.clear();
            scheduleNextCheck();
        }

        // Tags a batch for scenes and passes it to the session after duplicate filtering. The
        // filtered list replaces only the local reference, so the caller's list still holds any
        // filtered-out duplicates, and the caller's removeAll drops them from pendingMessages too.
        private void consumeMessages(List<MediaMessage> messages) {
            if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 41033, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!messages.isEmpty() && messageConsumer != null) {
                // 过滤重复的信令
                if (messageFilter != null) {
                    messages = messageFilter.filter(messages);
                }
                try {
                    // startEnterIndex stays -1, so tagging starts from the first message of the
                    // batch.
                    int startEnterIndex = -1;
                    int endInteractIndex = -1;

                    long interactId = 0;
                    // Scans backwards for the last untagged interact end, then keeps going back to
                    // the nearest untagged interact start with the same video interact id.
                    // Example: for [start id 7, X, end id 7, Y], the end is found at index 2 and
                    // the start at index 0. The loop breaks with searchIndex 0, and indices 0
                    // through 2 are tagged "3" while Y is not.
                    int searchIndex = messages.size() - 1;
                    while (searchIndex >= 0) {
                        MediaMessage currentMsg = messages.get(searchIndex);
                        SignalLogger.debug("MessageTimeAlign", "prepare to consume message, packageId= " + currentMsg.packageId);
                        LcsTraceLogger.logTrace("prepare to consume message, packageId= " + currentMsg.packageId + ", sigNo= " + currentMsg.sig_no);

                        Object o = currentMsg.getExt("_l_NA_signalsScenesTag", null);
                        // 忽略已打过场景标记的消息
                        if (o == null) {
                            // 从后往前查找第一条interact.end
                            if (endInteractIndex == -1 && RecordSignalUtil.isInteractEnd(currentMsg)) {
                                interactId = SignalRecover2.getVideoInteractId(currentMsg);
                                endInteractIndex = searchIndex;
                            }
                            // 从interact.end往前查询，找到第一个cmd是interact.start且id匹配的，终结查找
                            if (endInteractIndex != -1 && RecordSignalUtil.isInteractStart(currentMsg)) {
                                if (interactId == SignalRecover2.getVideoInteractId(currentMsg)) {
                                    break;
                                }
                            }
                        }
                        searchIndex--;
                    }
                    // searchIndex is -1 only when the scan ran out without finding a matching
                    // start, and then no message is tagged.
                    if (searchIndex != -1) {
                        // 标记到interact.end为止的消息
                        for (int i = startEnterIndex + 1; i <= endInteractIndex; i++) {
                            MediaMessage replayMsg = messages.get(i);
                            replayMsg.setExt("_l_NA_signalsScenesTag", "3");
                        }
                    }
                } catch (Exception e) {
                    // A failure while tagging is only printed, and the batch is still delivered
                    // below.
                    e.printStackTrace();
                }

                messageConsumer.addSignals(messages);
            }
        }

        private void scheduleNextCheck() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41034, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // Reposts with code 11 after 2000 ms. addMessages removes any pending code 11 before
            // posting its own immediate check.
            if (!pendingMessages.isEmpty()) {
                // 稍后再次检查
                sendEmptyMessageDelayed(11, 2000);
            }
        }
    };

    /**
     * Reads the async-time flag once, loading the player config first if it is not yet loaded.
     * classId becomes the initial startPackId, and if setting it throws, the threshold falls back
     * to 0.
     */
    public TimeAlignedMessageQueue(long lessonId, long liveType, long classId, SignalSession controller, StreamPlayerController playerController, ForceConsumeChecker checker) {
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig();
        }
        usePlayerAsync = PlayerConfig2.isPlayerAsync(AppContextHolder.getContext());
        RecoverLog.logError("MessageTimeAlign", "TimeAlign mIsUsePlayerAsync= " + usePlayerAsync);
        this.messageConsumer = controller;
        this.playerController = playerController;
        this.forceConsumeChecker = checker;
        messageFilter = new RepeatSignalFilter();
        try {
            updateStartPackId(classId);
        } catch (Exception e) {
            updateStartPackId(0);
        }
    }

    /**
     * Only the last message of the batch is compared with startPackId, so a batch is kept or
     * dropped as a whole. Kept messages are appended in the order given.
     */
    public void addMessages(List<MediaMessage> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 41026, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }

        MediaMessage lastMessage = messages.get(messages.size()-1);
        try {
            lastPackageId = lastMessage.packageId;
        } catch (Exception ignore) {}

        // 最后一条消息的 packageId 不大于 startPackId 时整批丢弃
        if (lastMessage.packageId <= startPackId) {
            // A negative id is logged as malformed input before the batch is dropped.
            if (lastMessage.packageId < 0) {
                RecoverLog.logError("MessageTimeAlign", "MediaMessage.packageId 出现异常，大概是信令`sig_v`字段引起，丢弃. " + lastMessage.packageId);
            }
            return;
        }

        for (MediaMessage message : messages) {
            // Messages received while consumption is paused are tagged "1", and consumeMessages
            // skips tagged messages when searching for interact pairs.
            if (pauseSignalConsume) {
                // 暂停消费期间收到的信令打标
                try {
                    message.setExt("_l_NA_signalsScenesTag", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LcsTraceLogger.logTrace("biz-layer received message and merge to queen " + message.packageId + " isPauseSignalConsume = " + pauseSignalConsume);
            }
            RecoverLog.logError("MessageTimeAlign", "biz-layer received message and merge to queen " + message.packageId + ", sigNo= " + message.sig_no);
        }

        pendingMessages.addAll(messages);
        if (handler == null) {
            RecoverLog.logError("MessageTimeAlign", "biz-layer received message and merge to queen,,, handler is null, return ");
            return;
        }
        // Cancels any delayed recheck and asks for an immediate pass, so new messages are examined
        // without waiting out the two-second interval.
        handler.removeMessages(11);
        handler.sendEmptyMessage(10);
    }

    // 清除所有未消费的消息
    public void clearPendingMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SignalLogger.debug("MessageTimeAlign", "触发清除所有未消费的信令, size= " + pendingMessages.size());
        // Only the pending list is cleared. startPackId, queued handler checks and collaborators
        // are left as they are.
        pendingMessages.clear();
    }

    public void updateStartPackId(long packId) {
        if (PatchProxy.proxy(new Object[]{new Long(packId)}, this, changeQuickRedirect, false, 41028, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Raising this makes queued messages at or below it stale on the next pass and drops
        // future batches whose last packageId does not exceed it.
        startPackId = packId;
        SignalLogger.debug("MessageTimeAlign", "updateStartPackId= " + packId);
    }

    public void setPauseSignalConsume(boolean pauseSignalConsume) {
        // Pausing keeps due messages pending instead of consuming them, but force-consumed
        // messages still go through.
        this.pauseSignalConsume = pauseSignalConsume;
    }

    /**
     * After release, a null player controller makes the time-based pass return early and a null
     * session turns consumption into a no-op.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pendingMessages.clear();
        startPackId = 0L;
        messageConsumer = null;
        messageFilter = null;
        // Passing null removes every callback and message queued on this handler, which stops the
        // recheck loop.
        handler.removeCallbacksAndMessages(null);
        playerController = null;
        forceConsumeChecker = null;
    }
}
