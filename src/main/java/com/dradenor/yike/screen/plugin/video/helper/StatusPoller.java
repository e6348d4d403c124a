/*
 * Runs a repeating timer on the activity's main looper that, while polling is on, calls the
 * plugin's stopStatsReporting and then schedules the next tick after the plugin's getStatsValue
 * delay. start stores the plugin, turns polling on and sends the first tick at once. release or
 * stop turns polling off, drops queued ticks and clears the handler and plugin. getInstance
 * creates the single shared instance the first time it is asked for.
 */
package com.dradenor.yike.screen.plugin.video.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;

import java.lang.ref.WeakReference;

public class StatusPoller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * PollHandler reads this on every tick; once it is false, the tick returns without queuing
     * another, so the loop ends.
     */
    private boolean polling = false;



    /**
     * 单例
     */
    private static StatusPoller instance;

    private StatusPoller() {}

    public static StatusPoller getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51976, new Class[0], StatusPoller.class);
        if (result.isSupported) {
            return (StatusPoller) result.result;
        }

        // Creation is guarded by the class lock, so concurrent first calls share one instance.
        synchronized (StatusPoller.class) {
            if (instance == null) {
                instance = new StatusPoller();
            }
        }
        return instance;
    }

    private PollHandler handler;
    private ScreenVideoPlayerPlugin plugin;

    public void start(LiveBaseActivity activity, ScreenVideoPlayerPlugin plugin) {
        if (PatchProxy.proxy(new Object[]{activity, plugin}, this, changeQuickRedirect, false, 51977, new Class[]{LiveBaseActivity.class, ScreenVideoPlayerPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each start builds a new handler on the activity's main looper, so ticks run on the main
        // thread.
        handler = new PollHandler(activity.getMainLooper(), this);
        this.plugin = plugin;
        polling = true;
        handler.sendEmptyMessage(TASK_MSG);
    }

    private static final int TASK_MSG = 100100;

    public class PollHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<StatusPoller> pollerRef;

        public PollHandler(Looper looper, StatusPoller poller) {
            super(looper);
            pollerRef = new WeakReference<>(poller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 51981, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // The poller is reached through a weak reference; if it is gone or polling is off, no
            // next tick is queued.
            StatusPoller poller = pollerRef.get();
            LegacyLogger.logError("lives 定时器轮询状态....");
            if (poller == null || !poller.polling) {
                LegacyLogger.logError("live 停止定时查询状态.....");
                return;
            }
            if (msg.what == TASK_MSG) {
                if (plugin != null) {
                    plugin.stopStatsReporting();
                    // The delay is read from the plugin again on every tick and is in
                    // milliseconds, so a changed value takes effect from the next round.
                    sendEmptyMessageDelayed(TASK_MSG, plugin.getStatsValue());
                    LegacyLogger.logError("lives 开始下一次定时查询状态.....");
                }
            }
        }
    }


    public void stop() {
        release();
    }

    /**
     * 停止轮询
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("memory.live 定时器release....");
        polling = false;
        if (handler != null) {
            // Removing TASK_MSG drops any tick that is already queued; a tick that is already
            // running sees polling as false and does not reschedule.
            handler.removeMessages(TASK_MSG);
            handler = null;
        }

        plugin = null;

    }
}
