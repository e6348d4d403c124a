/*
 * Watches the binder link to the main process and reports its state as tracking events and APM
 * status. The ConnectionCallback methods serviceConnect, serviceDisconnect and onBinderDied each
 * track an event and call MainProcessEvents.reportStatus. serviceConnect also calls start(), which
 * runs a daemon Timer that pings the binder every ten minutes. All callers share the one instance
 * from getInstance(), so they also share the timer, its task and lastPingTime. stop() clears all
 * three so that a later start() can build a new timer.
 */
package com.dradenor.yike.mvp.resourcedown.connection;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.connection.MainProcessConnector;
import com.dradenor.communication.core.connection.callback.ConnectionCallback;
import com.dradenor.communication.core.process.ProcessNlogger;
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity;
import com.syronix.common.logger.Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BinderPointTask implements ConnectionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("PointTask", true);

    /**
     * Returns the holder's instance, which the JVM creates once, when SingletonHolder is first
     * initialized, so no locking is needed here.
     */
    public static BinderPointTask getInstance() {
        // As in every method here, if the redirect in changeQuickRedirect handles the call through
        // PatchProxy.proxy, its result is used and the body is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49657, new Class[0], BinderPointTask.class);
        if (proxy.isSupported) {
            return (BinderPointTask) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static BinderPointTask instance = new BinderPointTask();
    }

    private BinderPointTask() {
    }

    /**
     * Set when polling starts and after each ping that returns without throwing, and reset to 0 by
     * stop(). Failure reports measure their elapsed time from this value.
     */
    private long lastPingTime = 0L;

    /**
     * Non-null exactly while polling is scheduled. start() uses it as the already-running flag,
     * and stop() sets it back to null.
     */
    private Timer timer;
    private TimerTask timerTask;

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49658, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("PointTask", "开启任务");
        // Prevents a second timer when serviceConnect fires again, since serviceDisconnect does
        // not call stop().
        if (timer != null) {
            logger.e("PointTask", "任务已开启，无需重复开启");
            return;
        }

        // A new Timer is needed on each start because a cancelled Timer cannot schedule again.
        // Passing true makes its thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        lastPingTime = System.currentTimeMillis();
        timerTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49664, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Stays empty if pingBinder() itself throws. If a later step in the try throws,
                // the catch still reports the "1" or "0" that was already set.
                String isBinderAlive = "";
                try {
                    if (MainProcessConnector.getInstance().pingBinder()) {
                        isBinderAlive = "1";
                    } else {
                        isBinderAlive = "0";
                    }
                    lastPingTime = System.currentTimeMillis();
                    EventTracker2.trackWithArgs(MainProcessEvents.connectedEvent, "binderAlive", isBinderAlive);
                    MainProcessEvents.reportStatus(true);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Seconds since the last good ping, or since start() if none has succeeded yet.
                    // For example, a success 600000 ms ago gives 600.
                    long failTime = (System.currentTimeMillis() - lastPingTime) / 1000L;
                    logger.e("PointTask", "连接失败，时间：" + failTime);
                    reportEvent(MainProcessEvents.disconnectedEvent, "failTime", "" + failTime,
                            "binderAlive", isBinderAlive);
                    MainProcessEvents.reportStatus(false);
                }
            }
        };
        // The first ping comes after 1000 ms, then one every 600000 ms (10 minutes). schedule()
        // uses fixed delay, so a late run pushes later runs back.
        timer.schedule(timerTask, 1000L, 1000L * 60 * 10);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("PointTask", "先清除任务");
        // Zeroed along with the timers. start() sets it again before the first run.
        lastPingTime = 0L;
        if (timer != null) {
            // Cancelling the timer drops any scheduled runs. The task is cancelled too, and both
            // references are cleared so start() can build fresh ones.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // 服务连接上
    @Override
    public void serviceConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(MainProcessEvents.connectedNormalEvent);
        MainProcessEvents.reportStatus(true);
        start();
    }

    // 服务断开
    @Override
    public void serviceDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Polling is left running here; only stop() ends it.
        reportEvent(MainProcessEvents.disconnectedNormalEvent);
        MainProcessEvents.reportStatus(false);
    }

    @Override
    public void onBinderDied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportEvent(MainProcessEvents.unlinkToDeathEvent);
        MainProcessEvents.reportStatus(false);
    }

    /**
     * Puts the last live activity name and the foreground count from MonitorLiveActivity into a
     * map. It then hands that map and the trailing key/value strings to
     * ProcessNlogger.mergeParamArray and tracks the merged result. Callers may pass no pairs, as
     * serviceDisconnect and onBinderDied do.
     */
    public static void reportEvent(LiveEvent statEvents, String... params) {
        if (PatchProxy.proxy(new Object[]{statEvents, params}, null, changeQuickRedirect, true, 49663, new Class[]{LiveEvent.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ACTIVITY_NAME", MonitorLiveActivity.liveLastActivity);
        map.put("FOREGROUND_COUNT", "" + MonitorLiveActivity.liveCount);
        EventTracker2.track(statEvents, ProcessNlogger.mergeParamArray(map, params));
    }
}
