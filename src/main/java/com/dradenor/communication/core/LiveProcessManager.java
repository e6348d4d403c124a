/*
 * Coordinates a separate live process alongside the app's main process: starting and stopping it,
 * running a foreground service for it, and telling which process the code runs in by comparing the
 * process name with the package name plus ":live". A static mulProcessOpen switch, on by default
 * and changed through setMulProcessOpen, gates both start and stop. Starting records
 * startTimeMillis, clears MonitorLiveActivity state, registers a lifecycle observer, starts the
 * process through LiveProcessService and installs a crash handler. Stopping sends a normal-exit
 * notice, then one second later stops the foreground service and the process.
 */
package com.dradenor.communication.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.task.TaskUtils;
import com.baidu.homework.common.task.Worker;
import com.baidu.homework.common.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.communication.core.client.LiveProcessService;
import com.dradenor.communication.core.process.ProcessNlogger;
import com.dradenor.communication.core.noti.ForegroundStatus;
import com.dradenor.communication.core.noti.LiveForegroundService;
import com.dradenor.communication.core.server.lifecycle.ProcessLifecycleObserver;
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity;
import com.dradenor.communication.core.transact.impl.NormalExitLive;

import java.util.List;

public class LiveProcessManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("YKProcess", true);
    /**
     * Wall-clock time of the latest startLiveProcess call, 0 before any; volatile so other threads
     * see the newest write.
     */
    public static volatile long startTimeMillis = 0;
    /**
     * When false, startLiveProcess and stopLiveProcess only log and return.
     */
    private static volatile boolean mulProcessOpen = true;

    /**
     * Synchronized on the class, so it cannot overlap stopLiveProcess, setMulProcessOpen or
     * isLiveProcess.
     */
    public synchronized static void startLiveProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28319, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!mulProcessOpen) {
            logger.e("YKProcess_Po ", " startLiveProcess，but is not open mulprocess so return ");
            return;
        }
        ProcessNlogger.logNote("YK_MAIN_MONITOR_LIVE_START", new String[0]);
        logger.e("YKProcess_Po ", " startLiveProcess ");
        startTimeMillis = System.currentTimeMillis();
        MonitorLiveActivity.clearMain();
        ProcessLifecycleObserver.register();
        LiveProcessService.startLiveProcess();
        // The handler in place now is captured so the new one can hand off to it; each further
        // call wraps the handler installed by the previous call.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Inside the live process an uncaught exception terminates the process
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void uncaughtException(Thread thread, Throwable th) {
                if (PatchProxy.proxy(new Object[]{thread, th}, this, changeQuickRedirect, false, 28327, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // isLiveProcess is evaluated at crash time in whichever process runs the handler.
                if (LiveProcessManager.isLiveProcess()) {
                    LiveProcessManager.logger.e("YKProcess_Po ", " uncaughtException execption, so exit  ");
                    System.exit(1);
                }
                // Outside the live process the crash passes to the earlier handler; when none was
                // set, nothing further happens here.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, th);
                }
            }
        });
    }

    /**
     * Delegates straight to LiveForegroundService.startService; unlike stopForeground it checks no
     * status first.
     */
    public static void startForeground() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28320, new Class[0], Void.TYPE).isSupported) {
            LiveForegroundService.startService();
        }
    }

    public static void stopForeground() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28321, new Class[0], Void.TYPE).isSupported) {
            // When ForegroundStatus reports no foreground service, only a log line is written.
            if (!ForegroundStatus.isForeground()) {
                logger.e("YKProcess_Po ", " !isStarted  当前进程：" + ProcessNlogger.currentProcessName());
                return;
            }
            logger.e("YKProcess_Po ", " stopForeground  当前进程：" + ProcessNlogger.currentProcessName());
            Application app = AppContextHolder.getApplication();
            // The application from AppContextHolder serves as the context for both the Intent and
            // stopService.
            app.stopService(new Intent(app, LiveForegroundService.class));
        }
    }

    public synchronized static void stopLiveProcess() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28322, new Class[0], Void.TYPE).isSupported) {
            if (!mulProcessOpen) {
                logger.e("YKProcess_Po ", " stopLiveProcess，but is not open mulprocess   ");
                return;
            }
            logger.e("YKProcess_Po ", " stopLiveProcess  当前进程：" + ProcessNlogger.currentProcessName());
            // The exit notice is issued first, on the calling thread while the class lock is held.
            NormalExitLive.sendNormalExit();
            final Worker worker = new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28328, new Class[0], Void.TYPE).isSupported) {
                        LiveProcessManager.logger.e("YKProcess_Po ", " stopLiveProcess execute");
                        LiveProcessManager.stopForeground();
                        LiveProcessService.stopLiveProcess();
                    }
                }
            };
            // The worker runs 1000 ms later through TaskUtils, outside this method's lock; a later
            // setMulProcessOpen(false) or startLiveProcess does not cancel it.
            TaskUtils.runDelayed(worker, 1000);
        }
    }

    public static synchronized boolean isLiveProcess() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28323, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String processName = ProcessUtils.getProcessName(AppContextHolder.getApplication());
        // For a package "com.example.app" this is true only in the process named
        // "com.example.app:live"; the main process and any other suffix give false.
        return (AppContextHolder.getApplication().getPackageName() + ":live").equals(processName);
    }

    /** True in a process other than the app's main one (the live room's process). */
    public static boolean isSubProcess() {
        // Result is exactly isLiveProcess's comparison with the package name plus ":live".
        return isLiveProcess();
    }

    public static String getLiveProcessName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28324, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Built the same way as the name isLiveProcess compares against.
        return AppContextHolder.getApplication().getPackageName() + ":live";
    }

    public synchronized static void setMulProcessOpen(boolean z) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch proxy's argument array.
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 28325, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            mulProcessOpen = z;
            logger.e("YKProcess_Po ", " setIsOpenMulProcess " + z);
        }
    }

    public static boolean isProcessRunning(Context context, String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 28326, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean z = false;
        // A null ActivityManager or a null process list gives false.
        ActivityManager am = (ActivityManager) AppContextHolder.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs == null) {
            return false;
        }
        // The loop does not stop at the first match, so each matching entry is logged and the
        // result is true if one or more match; recent Android versions list only the caller's own
        // app processes.
        for (ActivityManager.RunningAppProcessInfo process : procs) {
            if (process.processName.equals(str)) {
                logger.e("isProessRunning", "" + process.processName);
                z = true;
            }
        }
        return z;
    }
}
