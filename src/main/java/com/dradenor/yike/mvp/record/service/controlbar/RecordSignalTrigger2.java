/*
 * Connects a recorded lesson's signal stream and its player to interaction handling. bindSignals
 * first reads the room's restore setting into hasInteractRestored. It then registers a signal
 * listener that turns each signal batch into MediaMessage objects, drops unsupported interactions
 * and hands the rest to the SignalSession. It also registers a player listener that closes all
 * interactions on completion, on player error and after completed seeks, and passes every progress
 * tick to the native layer. seekToPosition asks RustInteractUtil whether the target lies inside an
 * interaction and snaps the start position back to that interaction's start when the target is
 * within five seconds of it.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalListener;
import com.syronix.arc.gate.Arc;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.record.interact.InteractCloser;
import com.dradenor.yike.mvp.record.signals.InteractSignalEntry;
import com.dradenor.yike.mvp.record.signals.utils.NonsupportInteractFilter;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

public class RecordSignalTrigger2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by the progress listener after each completed seek. It becomes true only when the room
     * config's restore type is 1 and the player config does not forbid seek optimisation. Because
     * the object is a single shared instance and nothing resets the flag when the config is absent
     * or has another type, a value set by an earlier bind carries over.
     */
    private boolean hasInteractRestored = false;

    private RecordSignalTrigger2() {}

    /**
     * Creates the single instance when the class initialises; the outer static field copies it, so
     * every getInstance call returns the same object and the same flag.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final RecordSignalTrigger2 instance = new RecordSignalTrigger2();
    }

    private static RecordSignalTrigger2 instance = InstanceHolder.instance;

    public static RecordSignalTrigger2 getInstance() {
        return instance;
    }

    /**
     * 绑定信令触发
     */
    public void bindSignals(final SignalSession session, final ContainerManager manager, final long from, final long to) {
        // When the PatchProxy check reports the call as supported, the whole body below is
        // skipped; each method in these files opens with the same check.
        if (PatchProxy.proxy(new Object[]{session, manager, new Long(from), new Long(to)}, this, changeQuickRedirect, false, 48881, new Class[]{SignalSession.class, ContainerManager.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before any listener is added, so the flag is already settled when the first
        // onProgress call reads it.
        checkInteractRestored(from, to);

        MvpMessageDispatcher.getInstance().getDispatcher().addListener(new SignalListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSignal(RustSignalType sigType, List list) {
                if (PatchProxy.proxy(new Object[]{sigType, list}, this, changeQuickRedirect, false, 48884, new Class[]{RustSignalType.class, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every parsed message is tagged with the batch's signal type before any type
                // check, so messages from ignored types are tagged too.
                List<MediaMessage> mediaMessages = SignalRecover2.parseLcsSignalList(list);
                for (MediaMessage msg : mediaMessages) {
                    SignalRecover2.applySignalType(msg, sigType);
                }

                // 如果是AI相关的信令则不发送
                if (sigType == RustSignalType.AI_SIGNAL || sigType == RustSignalType.AI_PLAY || sigType == RustSignalType.AI_UN_LOCK) {
                    RecoverLog.logError("RecordSignalTrigger", "lbp收到的AI课相关的信令，直接忽略");
                    return;
                }

                switch (sigType) {
                    case AI_PLAY:
                    case AI_SIGNAL:
                    case AI_UN_LOCK: {
                        RecoverLog.logInfo("RecordSignalTrigger", "收到信令类型: " + sigType + "，AI课相关直接忽略");
                    }
                    break;
                    case LCS_RUST:
                    case LBP_SIGNAL:
                    case LCS_OLD:
                    case RECOVER_SIGNAL: {
                        RecoverLog.logInfo("RecordSignalTrigger", "收到信令类型: " + sigType + "，直接发送");
                        // A fresh list is built for each batch: null messages and the ones the
                        // filter rejects for this lesson and room are skipped, and the rest keep
                        // their incoming order.
                        List<MediaMessage> msgList = new ArrayList<>();
                        for (MediaMessage msg : mediaMessages) {
                            if (msg == null) {
                                continue;
                            }
                            // 过滤不支持的互动
                            if (NonsupportInteractFilter.isNonsupportInteract(msg, manager.lessonId, manager.roomId)) {
                                continue;
                            }

                            msgList.add(msg);
                            RecoverLog.logInfo("RecordSignalTrigger", "发射信令-数据 -> time= " + msg.time + " , sigNo= " + msg.sig_no + " , size= " + msgList.size());
                        }
                        // The session receives the batch even when filtering has removed every
                        // message.
                        session.addSignals(msgList);
                    }
                    break;
                    case CLOSE_INTERACT: {
                        RecoverLog.logInfo("RecordSignalTrigger", "收到关闭互动的操作");
                        // A close signal closes every interaction the manager holds, not just one.
                        InteractCloser.closeAll(manager);
                        break;
                    }
                    default: {
                        RecoverLog.logDebug("RecordSignalTrigger", "未知的信令类型: " + sigType);
                    }
                    break;
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(type), msg}, this, changeQuickRedirect, false, 48885, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The default handler runs first. Type 0 then triggers an upload of the record log
                // and type 1 writes the error message into it; any other type gets only the
                // default handling.
                SignalListener.super.onError(type, msg);
                if (type == 0) {
                    RecoverLog.logError("RecordSignalTrigger","onLcsArcCall 触发日志上传");
                    Arc.logWannaToCloudWithType("lcs_record");
                } else if (type == 1) {
                    RecoverLog.logError("RecordSignalTrigger","onLcsArcCall 触发日志写入");
                    Arc.writeLogWithType("lcs_record", -1, "", msg, "", "", "");
                }
            }
        });

        // The player listener is installed only when a PlayerComponent is registered. Without one,
        // signals still reach the session, but nothing closes interactions on seek, completion or
        // error, and no positions reach the native layer.
        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            playerComponent.setPlayerListener(new PlayerEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Captured in onPrepared and used only in the progress log line; it reads 0 until
                // the player is prepared.
                private long duration;
                @Override
                public void onPrepared() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48886, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPrepared();
                    duration = playerComponent.getDuration();
                }

                @Override
                public void onProgress(long playTime, boolean isSeekComplete) {
                    if (PatchProxy.proxy(new Object[]{new Long(playTime), new Byte(isSeekComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48887, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onProgress(playTime, isSeekComplete);

                    long currentPosition = playTime;
                    RecoverLog.logInfo("RecordSignalTrigger","playTime: "
                            + playTime
                            + " , isSeekComplete: " + isSeekComplete
                            + " , currentPosition: " + currentPosition
                            + " , duration: " + duration);
                    // After a completed seek, open interactions are kept only when restore is on
                    // and the native layer reports that this position needs no closing. In every
                    // other case, including restore being off, all interactions are closed.
                    if (isSeekComplete) {
                        if (hasInteractRestored && !LcsNativeAPI.lbpIsSeekClosedInteractWrapper(playTime)) {
                            RecoverLog.logInfo("RecordSignalTrigger", "伪直播2.0seek后不关闭互动题");
                        } else {
                            closeInteract();
                        }
                    }
                    // Every tick, seek or not, reports the position to the native layer, and this
                    // happens after the close decision above.
                    LcsNativeAPI.lbpSetSignalTimeWrapper(playTime, isSeekComplete);
                }

                @Override
                public void onCompletion() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48888, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onCompletion();
                    closeInteract();
                }

                @Override
                public void onError(int error, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 48889, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(error, msg);
                    closeInteract();
                }

                // Shared by the seek, completion and error paths, so all three close interactions
                // through the same manager call.
                private void closeInteract() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48890, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    InteractCloser.closeAll(manager);
                }
            });
        }
    }

    /** A drag on the seek bar started at this position. */
    public void onSeekStart(float from, long ms) {
        onSeek(from, ms);
    }

    public void onSeek(float from, long ms) {
    }

    /**
     * seek到某个时间点
     */
    public void seekToPosition(float from, long ms) {
        if (PatchProxy.proxy(new Object[]{new Float(from), new Long(ms)}, this, changeQuickRedirect, false, 48882, new Class[]{Float.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reparses the native signal point list on every seek and returns the first interaction
        // whose range contains ms, or null when there is none.
        InteractSignalEntry entry = RustInteractUtil.findInteractAt(ms);
        if (entry != null) {
            RecoverLog.logInfo("RecordSignalTrigger","需要seek到互动题区域内, 时间点: " + entry.startTime4);
        } else {
            RecoverLog.logInfo("RecordSignalTrigger","需要seek到互动题区域外,当前位置时间点: " + ms);
        }

        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            if (entry != null) {
                // Example: for an interaction at 60000 to 90000 ms, a seek to 63000 ms is 3000 ms
                // past its start, which is inside the 5000 ms window, so playback starts at 60000.
                // A seek to 70000 ms starts at 70000. A seek outside every interaction uses ms
                // unchanged.
                if (ms - entry.startTime4 <= 5 * 1000) {
                    playerComponent.setStartPosition(entry.startTime4);
                } else {
                    playerComponent.setStartPosition(ms);
                }
            } else {
                playerComponent.setStartPosition(ms);
            }

            // A paused player is started so that playback resumes from the new position; a player
            // that is already playing is left running.
            if (!playerComponent.isPlaying()) {
                playerComponent.start();
            }
        }
    }

    public void onSeekFinish(float from, long ms) {
    }

    public void onReset() {
    }

    /**
     * Walks from the room cache through the style config to the restore setting. A null anywhere
     * along that chain, or a failed lookup, ends up in the catch and leaves the flag unchanged.
     */
    private void checkInteractRestored(long from, long to) {
        if (PatchProxy.proxy(new Object[]{new Long(from), new Long(to)}, this, changeQuickRedirect, false, 48883, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            StyleConfigDTO.InteractionFullyRestoredDTO interactRestored = InitRoomCache.getInstance().getValue(from, to).studentTplConf.styleConfigDTO.interactionRestoredConf;
            if (interactRestored != null) {
                if (interactRestored.type == 1) {
                    hasInteractRestored = true;
                    // The player config is loaded only on first need. A seek-optimisation ban then
                    // overrides a restore type of 1.
                    if (PlayerConfig2.configJson == null) {
                        PlayerConfig2.loadConfig();
                    }
                    if (PlayerConfig2.isSeekOptForbidden()) {
                        hasInteractRestored = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
