/*
 * Drives signal delivery for recorded lessons as playback time advances. bind stores the
 * dispatcher and container, reads the interaction-restore switch and installs a player listener.
 * Each onPlayTime tick pulls signals from RecordSignalManager and pushes them through
 * dispatchSignals to the SignalSession: a seek tick replays signals, while an ordinary tick sends
 * the range since the previous tick. After either kind, the tick resends the ban/unban snapshot
 * for the current time. The listener's lastTime, lastBannedTime and outside5sStart carry state
 * between ticks, and interactionRestored lets a seek inside the same question count as ordinary
 * playback. onDragEnd only repositions and starts the player.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.record.interact.InteractCloser;
import com.dradenor.yike.mvp.record.signals.InteractSignalEntry;
import com.dradenor.yike.mvp.record.signals.RecordSignalManager;
import com.dradenor.yike.mvp.record.signals.SignalBanState;
import com.dradenor.yike.mvp.record.signals.utils.NonsupportInteractFilter;
import com.dradenor.yike.mvp.record.signals.utils.PlaybackWhiteList;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 云录播信令触发器 — 随播放进度从 RecordSignalManager 获取信令，分发给信令处理器。
 *
 * 场景覆盖：
 * - 正常播放：每次 onPlayTime 取上次播放时间到本次播放时间之间的信令
 * - seek：落点在互动题开始 5s 内时，补发落点之前的信令
 *
 */
public class RecordSignalTrigger {

    /**
     * The instance comes from the holder class, so every caller shares one trigger; its
     * interactionRestored value is reloaded on every bind call.
     */
    private static RecordSignalTrigger instance = SingletonHolder.instance;

    public static class SingletonHolder {
        private static final RecordSignalTrigger instance = new RecordSignalTrigger();
    }

    public static RecordSignalTrigger getInstance() {
        return instance;
    }


    /**
     * Target of every dispatchSignals call; while it is null, signals are dropped without any log.
     */
    private SignalSession signalDispatcher;
    /**
     * Passed to InteractCloser.closeAll each time the listener closes interactions on a seek, a
     * stop or an error.
     */
    private ContainerManager playbackContainer;

    /**
     * Read only by shouldSkipClose; while false, every seek closes interactions and goes through
     * the seek branch.
     */
    private boolean interactionRestored = false;

    private RecordSignalTrigger() {
    }

    /**
     * 绑定
     */
    public void bind(SignalSession signalDispatcher, ContainerManager container, long courseId, long lessonId) {
        this.signalDispatcher = signalDispatcher;
        this.playbackContainer = container;
        loadRestoreConfig(courseId, lessonId);

        // 注册播放回调监听
        PlayerComponent player = ServiceLocator.getInstance().getService(PlayerComponent.class);
        // Without a PlayerComponent no listener is installed and no signals are delivered; each
        // bind creates a new listener object whose per-tick state starts fresh.
        if (player != null) {
            player.setPlayerListener(new PlayerEventListener() {
                // -1 marks that no tick has arrived yet; like the 0 set by onStop, any value at or
                // below zero makes the next ordinary tick fetch the active signals before playTime
                // instead of a range.
                private long lastTime = -1;
                private long duration;
                private long lastBannedTime = 0;
                // Set by a seek that lands more than 5 s after a question's start; while true,
                // ordinary ticks send only whitelisted signals until playback leaves the question.
                private boolean outside5sStart = false;

                @Override
                public void onStart() {
                    super.onStart();
                    // duration is used only in the onPlayTime log line.
                    duration = player.getDuration();
                }

                @Override
                public void onPlayTime(long playTime, boolean seek) {
                    super.onPlayTime(playTime, seek);
                    RecoverLog.logInfo("RecordSignalTrigger", "playTime: " + playTime
                            + " , isSeekComplete: " + seek + " , currentPosition: " + playTime
                            + " , duration: " + duration + " lastTime= " + lastTime);
                    // The check needs the previous tick's time, so it runs before lastTime is
                    // overwritten below; a true result turns the seek into an ordinary tick
                    // covering lastTime to playTime and also changes how dispatchBannedSpeak
                    // treats it.
                    if (shouldSkipClose(playTime, seek, lastTime)) {
                        // 同一互动题内seek：无需关闭，不走seek分支
                        seek = false;
                    }
                    if (seek) {
                        // seek动作后的信令回调
                        RecoverLog.logInfo("RecordSignalTrigger", "seek动作后的信令回调");
                        // Closing all open interactions first means the signals replayed below
                        // rebuild the view from a clean state.
                        refreshSeekView();
                        InteractSignalEntry entry = RecordSignalManager.getInstance().getQuestionAt(playTime);
                        RecoverLog.logInfo("RecordSignalTrigger", entry != null ? "[信令回调]seek后落到了互动题区域内, time: "
                                + entry.startTime4 : "[信令回调]seek后落到了互动题区域外, time: " + playTime);

                        List<MediaMessage> signalsBefore = null;
                        if (entry != null) {
                            // Example: with a question starting at 60000 ms, a seek to 63000 gives
                            // 3000, which is not over 5000, so signals before 63000 are replayed;
                            // a seek to 70000 gives 10000, the flag becomes true and nothing is
                            // replayed. A seek landing outside any question leaves the flag
                            // unchanged.
                            outside5sStart = (playTime - entry.startTime4) > 5 * 1000;
                            if (!outside5sStart) {
                                signalsBefore = RecordSignalManager.getInstance().getSignalsBefore(playTime);
                            }
                        }
                        if (signalsBefore != null) {
                            dispatchSignals(signalsBefore);
                        }
                    } else {
                        // 正常播放信令回调
                        List<MediaMessage> signalsBefore;
                        if (lastTime <= 0) {
                            signalsBefore = RecordSignalManager.getInstance().getActiveSignalsBefore(playTime);
                        } else if (outside5sStart) {// seek 落点距互动题开始超过 5s
                            // The flag is cleared once playback is no longer inside a question,
                            // but this tick is still filtered by the whitelist.
                            if (RecordSignalManager.getInstance().getQuestionAt(playTime) == null) {
                                outside5sStart = false;
                            }
                            // 只发送白名单中的信令
                            signalsBefore = PlaybackWhiteList.filterWhiteList(RecordSignalManager.getInstance().getSignalsBetween(lastTime, playTime));
                            RecoverLog.logInfo("RecordSignalTrigger", "isOut5sToStart == true signals = " + (signalsBefore != null ? signalsBefore.size() : 0));
                        } else {
                            signalsBefore = RecordSignalManager.getInstance().getSignalsBetween(lastTime, playTime);
                        }
                        int signalSize = 0;
                        if (signalsBefore != null) {
                            signalSize = signalsBefore.size();
                        } else {
                            signalSize = 0;
                        }
                        RecoverLog.logInfo("RecordSignalTrigger", "正常吐信令, range["
                                + lastTime + " , " + playTime + "], size: " + signalSize);
                        if (signalsBefore != null) {
                            dispatchSignals(signalsBefore);
                        }
                    }
                    // 更新上次时间
                    lastTime = playTime;
                    // Runs after lastTime has been updated and receives the seek flag as possibly
                    // rewritten by shouldSkipClose.
                    dispatchBannedSpeak(playTime, seek);
                }

                private void dispatchBannedSpeak(long time, boolean seek) {
                    // Ordinary ticks send the snapshot only when its time differs from the last
                    // one sent, so an unchanged ban state is not resent on every tick; seeks
                    // always send it and leave lastBannedTime untouched.
                    SignalBanState snapshot = RecordSignalManager.getInstance().getSnapshotAt(time);
                    if (!seek) {
                        // seek吐禁言解禁信令不判断是否相等
                        RecoverLog.logInfo("RecordSignalTrigger", "禁言/解禁吐信令, 上次禁言/解禁时间: " + lastBannedTime + " , 本次禁言/解禁时间: " + snapshot.getTime());
                        if (lastBannedTime == snapshot.getTime()) {
                            return;
                        }
                        lastBannedTime = snapshot.getTime();
                    }
                    if (!snapshot.getBannedSpeakList().isEmpty()) {
                        RecoverLog.logInfo("RecordSignalTrigger", "发送禁言/解禁信令,信令size: " + snapshot.getBannedSpeakList().size());
                        dispatchSignals(snapshot.getBannedSpeakList());
                    }
                }

                @Override
                public void onStop() {
                    super.onStop();
                    // Resetting to 0 makes the next ordinary tick fetch the active signals rather
                    // than a range, and clearing lastBannedTime lets the next snapshot be sent
                    // again.
                    lastTime = 0;
                    lastBannedTime = 0;
                    refreshSeekView();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    refreshSeekView();
                }


                private void refreshSeekView() {
                    InteractCloser.closeAll(playbackContainer);
                }
            });
        }
    }

    /**
     * 读取 interactionRestoredConf（互动题全量恢复开关）
     * type=1 时互动题可还原，远端配置禁止 seek 优化时不还原
     */
    private void loadRestoreConfig(long courseId, long lessonId) {
        // Reset first, so that when the lookup fails or yields another type, a true value from an
        // earlier bind does not carry over.
        interactionRestored = false;
        try {
            StyleConfigDTO.InteractionFullyRestoredDTO restoredConf = InitRoomCache.getInstance()
                    .getValue(courseId, lessonId).studentTplConf.styleConfigDTO.interactionRestoredConf;
            // Only type 1 enables restoring, and a seek-optimisation ban in the player config
            // overrides it. An exception anywhere in the lookup chain leaves interactionRestored
            // false.
            if (restoredConf != null && restoredConf.type == 1) {
                interactionRestored = true;
                // 确保 configJson 已加载
                if (PlayerConfig2.configJson == null) {
                    PlayerConfig2.loadConfig();
                }
                if (PlayerConfig2.isSeekOptForbidden()) {
                    interactionRestored = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前seek是否需要跳过关闭互动题（同一互动题内seek不关闭）
     *
     * @param time         seek目标时间
     * @param isSeek       本次回调是否为seek
     * @param lastPlayTime 上一次 onPlayTime 回调记录的时间（验证时序上是否仍在同一题内）
     * @return true=同一互动题内seek，不执行关闭
     */
    private boolean shouldSkipClose(long time, boolean isSeek, long lastPlayTime) {
        // All three conditions must hold: the switch is on, the callback is a seek, and a real
        // previous tick exists to compare against.
        if (!interactionRestored || !isSeek || lastPlayTime <= 0) {
            return false;
        }
        InteractSignalEntry entry = RecordSignalManager.getInstance().getQuestionAt(time);
        if (entry == null) {
            return false;
        }
        InteractSignalEntry lastPlayEntry = RecordSignalManager.getInstance().getQuestionAt(lastPlayTime);
        // Entries are matched by id, so a seek that stays within one question returns true. A seek
        // between two different questions returns false and is handled as a seek.
        if (lastPlayEntry == null || !(lastPlayEntry.id == entry.id)) {
            return false;
        }
        RecoverLog.logInfo("RecordSignalTrigger", "不关闭该互动题playLastTime= " + lastPlayTime);
        return true;
    }

    /**
     * 分发信令给信令处理器
     */
    private void dispatchSignals(List<MediaMessage> signals) {
        if (signalDispatcher == null) {
            return;
        }
        int signalSize = 0;
        if (signals != null) {
            signalSize = signals.size();
        }
        List<MediaMessage> list = new ArrayList<>();
        // Null entries and entries the filter flags as unsupported are skipped. The remaining
        // entries keep their order, and the list is handed on even when it is empty.
        for (MediaMessage signal : signals) {
            if (signal == null) continue;
            // 过滤不支持的互动题信令
            if (NonsupportInteractFilter.filterNonsupportSignal(signal)) {
                continue;
            }
            list.add(signal);
            RecoverLog.logInfo("RecordSignalTrigger", "发射信令-数据 -> time= " + signal.time + " , sigNo= " + signal.sig_no
                    + " , size= " + list.size());
        }
        signalDispatcher.addSignals(list);
    }

    // ==================== 拖动seek调用 ====================

    /**
     * 开始拖动
     */
    public void onDragStart(float current, long playLastTime) {
        // Only logs; neither parameter is used, and onDragging does nothing.
        RecoverLog.logInfo("RecordSignalTrigger", "开始拖动");
    }

    /**
     * 正在拖动
     */
    public void onDragging(float progress, long position) {
    }

    /**
     * 拖动结束：落点在互动题开始 5s 内时从题目开始处播放，否则从落点播放；
     * 未在播放时开始播放
     */
    public void onDragEnd(float progress, long position) {
        PlayerComponent player = ServiceLocator.getInstance().getService(PlayerComponent.class);
        InteractSignalEntry entry = RecordSignalManager.getInstance().getQuestionAt(position);
        RecoverLog.logInfo("RecordSignalTrigger", entry != null ? "需要seek到互动题区域内, 时间点: "
                + entry.startTime4 : "需要seek到互动题区域外,当前位置时间点: " + position);
        if (player != null) {
            // Example: with a question starting at 60000 ms, a drop at 64000 gives 4000, so
            // playback restarts at 60000; a drop at 66000 gives 6000, so it restarts at 66000. A
            // drop outside any question always uses the drop position.
            if (entry != null && (position - entry.startTime4) <= 5 * 1000) {
                player.setStartPosition(entry.startTime4);
            } else {
                player.setStartPosition(position);
            }
            if (!player.isPlaying()) {
                player.start();
            }
        }
    }

    /**
     * 解绑
     */
    public void unbind() {
        // Only the container is cleared; the dispatcher, interactionRestored and the installed
        // listener keep the values set by bind.
        this.playbackContainer = null;
    }
}
