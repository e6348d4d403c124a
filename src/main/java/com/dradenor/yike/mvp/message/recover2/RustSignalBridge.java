/*
 * Connects the native long-connection signal channel to the live room. registerSignalListener
 * feeds parsed signals into a SignalSession and answers native error callbacks with a log upload,
 * a log write or the player's NTP offset. init registers activity lifecycle callbacks and starts
 * timeSyncTask on the main looper, which sends the player's current time to the native layer about
 * once a second while the room is in the foreground. When the live room activity stops or starts
 * again, inForeground changes and the native layer is told. release unregisters the callbacks,
 * drops the player and handler, and clears pending tasks, so later callbacks find null fields and
 * stop.
 */
package com.dradenor.yike.mvp.message.recover2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacks;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacksAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalListener;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.plugin.livetest.LiveTestEntryPlugin;
import com.dradenor.yike.mvp.record.interact.InteractCloser;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;

public class RustSignalBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public, and set to null by release; each callback that reads it checks for null first and
     * only logs when it is gone.
     */
    public StreamPlayerController playerController;
    /**
     * Created on the main looper by init and nulled by release; the time loop only reschedules
     * while it is non-null.
     */
    private Handler handler;
    /**
     * True from init until the live room activity stops; together with the force-consume test flag
     * it decides whether the time loop keeps repeating.
     */
    private boolean inForeground = false;
    /**
     * Stays -1 until a live room activity first stops, so an onActivityStarted before any stop
     * does nothing.
     */
    private long lastStopTime = -1;

    public RustSignalBridge(StreamPlayerController playerController) {
        this.playerController = playerController;
    }

    public void registerSignalListener(SignalSession session) {
        // If the PatchProxy redirect reports that it handled the call, the method returns without
        // running its own body; the same check opens every method here.
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 41004, new Class[]{SignalSession.class}, Void.TYPE).isSupported) {
            return;
        }
        MvpMessageDispatcher.getInstance().getDispatcher().setEnabled(true);
        MvpMessageDispatcher.getInstance().getDispatcher().addListener(new SignalListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSignal(RustSignalType rustSignalType, List list) {
                if (PatchProxy.proxy(new Object[]{rustSignalType, list}, this, changeQuickRedirect, false, 41011, new Class[]{RustSignalType.class, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                RecoverLog.logError("cs-signal-rust", "rust长连接，收到信令类型: " + rustSignalType);

                // An interaction-close signal closes all interactions and is neither parsed nor
                // added to the session.
                if (rustSignalType == RustSignalType.CLOSE_INTERACT) {
                    RecoverLog.logError("cs-signal-rust", "rust长连接，恢复需要关闭互动题");
                    InteractCloser.closeAll(null);
                    return;
                }
                // Any type other than these three is only logged; it is still parsed and added to
                // the session below.
                if (rustSignalType != RustSignalType.LCS_RUST
                        && rustSignalType != RustSignalType.LCS_OLD
                        && rustSignalType != RustSignalType.RECOVER_SIGNAL) {
                    RecoverLog.logError("cs-signal-rust", "rust长连接，此处信令类型可能异常，需要关注底层返回");
                }

                // Each parsed message is tagged with the incoming signal type before the whole
                // list goes to the session in one call.
                List<MediaMessage> signalList = SignalRecover2.parseSignalList(list);
                for (MediaMessage message : signalList) {
                    SignalRecover2.applySignalType(message, rustSignalType);
                }
                session.addSignals(signalList);
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 41012, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SignalListener.super.onError(errorCode, msg);
                // The error code selects an action: 0 uploads the lcs_record log, 1 writes msg
                // into it, and 2 sends the player's NTP offset to the native layer; any other code
                // only reaches the default onError.
                if (errorCode == 0) {
                    RecoverLog.logError("cs-signal-rust", "onLcsArcCall 触发日志上传");
                    Arc.logWannaToCloudWithType("lcs_record");
                } else if (errorCode == 1) {
                    RecoverLog.logError("cs-signal-rust", "onLcsArcCall 触发日志写入");
                    Arc.writeLogWithType("lcs_record", -1, "", msg, "", "", "");
                } else if (errorCode == 2) {
                    // release may already have run when this callback arrives, so the player is
                    // checked before its offset is read.
                    if (playerController == null) {
                        RecoverLog.logError("cs-signal-rust", "已经release，直接返回 onLcsArcCall");
                        return;
                    }
                    long offset = playerController.getNtpOffset();
                    // sentinel value meaning no offset is available
                    if (offset == 922337203685477L) {
                        offset = 0L;
                    }
                    RecoverLog.logError("cs-signal-rust", "onLcsArcCall 触发diff计算，diff = " + offset);
                    LcsNativeAPI.lcsNtpOffsetWrapper(offset);
                }
            }
        });
    }

    /**
     * One pass of the time loop: it asks the player for its current time, and onTimeStamp passes
     * that time to the native layer and schedules the next pass one second later.
     */
    private final Runnable timeSyncTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41007, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (playerController == null) {
                RecoverLog.logError("cs-signal-rust", "已经release，直接返回");
                return;
            }

            // The only repeating post happens in the callback, so if fetchCurrentTime never calls
            // back, no further pass runs until the activity starts again.
            playerController.fetchCurrentTime(this::onTimeStamp);
        }

        private void onTimeStamp(long time) {
            if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 41008, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            RecoverLog.logError("cs-signal-rust", "rust长连接，获取直播时间戳: time = " + time);
            LcsNativeAPI.lcsSetSignalTimeWrapper(time);

            // 维持循环
            boolean isLoop = LiveTestEntryPlugin.isForceConsumeTime() || inForeground;
            // Removing every pending callback before posting leaves a single delayed pass queued,
            // even when onActivityStarted has also posted the task; without it a restart during a
            // running loop would produce two ticks per second.
            if (handler != null && isLoop) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(timeSyncTask, 1000);
            }
        }
    };

    private ActivityCallbacks lifecycleCallbacks = new ActivityCallbacksAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityStarted(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41009, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onActivityStarted(activity);
            if (activity instanceof AbsLiveRoomActivity) {
                // A start counts as a return to the foreground only after a recorded stop; the
                // start that follows init is skipped because init already set inForeground and
                // started the loop.
                if (lastStopTime > 0) {
                    RecoverLog.logError("cs-signal-rust", "onActivityStarted，回到前台");
                    // With the force-consume test flag on, the native layer is not told of
                    // foreground or background changes, and the time loop also keeps repeating in
                    // the background.
                    if (!LiveTestEntryPlugin.isForceConsumeTime()) {
                        LcsNativeAPI.lcsEnterAppearWrapper();
                    } else {
                        RecoverLog.logError("cs-signal-rust", "强制消费时间，不通知底层前台变化");
                    }
                    inForeground = true;
                    if (handler != null) {
                        // Restarts the time loop, which stops rescheduling once a pass sees
                        // inForeground false and the test flag off.
                        handler.post(timeSyncTask);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41010, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only live room activities are tracked; stops of other activities leave the state
            // unchanged.
            if (activity instanceof AbsLiveRoomActivity) {
                RecoverLog.logError("cs-signal-rust", "onActivityStopped，回到后台");
                lastStopTime = System.currentTimeMillis();
                if (!LiveTestEntryPlugin.isForceConsumeTime()) {
                    LcsNativeAPI.lcsEnterDisappearWrapper();
                } else {
                    RecoverLog.logError("cs-signal-rust", "强制消费时间，不通知底层后台变化");
                }
                inForeground = false;
            }
        }

        @Override
        public void onRelease() {

        }
    };

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logError("cs-signal-rust", "初始化，注册回调");
        LiveContext.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // The handler must exist before the loop can repeat, because onTimeStamp reschedules only
        // through a non-null handler.
        handler = new Handler(Looper.getMainLooper());
        handler.post(timeSyncTask);
        inForeground = true;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logError("cs-signal-rust", "release，释放对象");

        // Nulling lifecycleCallbacks here, and the handler below, lets a second release skip both
        // steps.
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onRelease();
            LiveContext.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }

        playerController = null;

        if (handler != null) {
            // Clearing the queue and nulling the handler ends the loop; a pass still waiting on
            // fetchCurrentTime sends its time once more but finds no handler to reschedule on.
            handler.removeCallbacksAndMessages(null);
            inForeground = false;
            handler = null;
        }
    }
}
