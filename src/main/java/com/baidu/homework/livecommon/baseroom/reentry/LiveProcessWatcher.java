/*
 * Waits for the separate live process to exit, killing it if it lingers, and reports the outcome
 * through one of two callbacks. All state is static: one main-thread Handler plus the start times
 * of the watch and of the last kill attempt, so a new watch replaces any pending one. A check
 * runnable reposts itself until the process is gone, its pid cannot be found, or the time limit
 * passes. Each of these endings runs one callback and clears the handler.
 */
package com.baidu.homework.livecommon.baseroom.reentry;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.LiveProcessManager;

public class LiveProcessWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main-looper handler that carries the pending check; it is null when no watch is active.
     */
    private static Handler handler = null;
    /**
     * Time of the latest kill attempt, or of the watch start before any kill. It keeps kill
     * attempts more than 6 s apart.
     */
    private static long lastKillTime = 0;
    private static long watchStartTime = 0;

    // Polls the live process every 300 ms: kills it after 6 s and gives up after 20 s.
    public static void watchLiveProcess(final Runnable onExited, final Runnable onFailed) {
        if (!PatchProxy.proxy(new Object[]{onExited, onFailed}, null, changeQuickRedirect, true, 12509, new Class[]{Runnable.class, Runnable.class}, Void.TYPE).isSupported) {
            String liveProcessName = LiveProcessManager.getLiveProcessName();
            boolean isProcessRunning = LiveProcessManager.isProcessRunning(null, liveProcessName);
            AutoReEntryParser.LOGGER.e("traversal", "" + isProcessRunning);
            // If the process has already exited, the success callback runs synchronously on the
            // calling thread and any earlier pending watch is cancelled.
            if (!isProcessRunning) {
                if (onExited != null) {
                    onExited.run();
                }
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.removeCallbacksAndMessages((Object) null);
                    handler = null;
                    return;
                }
                return;
            }
            watchStartTime = System.currentTimeMillis();
            lastKillTime = System.currentTimeMillis();
            // Reusing the handler drops the callbacks of a previous watch, so only the newest pair
            // of callbacks can fire.
            Handler currentHandler = handler;
            if (currentHandler == null) {
                handler = new Handler(Looper.getMainLooper());
            } else {
                currentHandler.removeCallbacksAndMessages((Object) null);
            }
            Runnable check = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12512, new Class[0], Void.TYPE).isSupported) {
                        // Timing example, ignoring run time: checks fall at 200, 500, 800 ms and
                        // so on. The first kill happens at 6200 ms and later ones at 12500 and
                        // 18800 ms. The 20000 ms limit is first exceeded at 20300 ms, when
                        // onFailed runs.
                        boolean isProcessRunning = LiveProcessManager.isProcessRunning(null, LiveProcessManager.getLiveProcessName());
                        AutoReEntryParser.LOGGER.e("traversal", "直播进程量否存活：" + isProcessRunning);
                        if (!isProcessRunning) {
                            if (onExited != null) {
                                onExited.run();
                            }
                            LiveProcessWatcher.handler = null;
                        } else if (System.currentTimeMillis() - LiveProcessWatcher.watchStartTime > 20000L) {
                            AutoReEntryParser.LOGGER.e("traversal", "直播进程尝试杀进程失败，执行error");
                            if (onFailed != null) {
                                onFailed.run();
                            }
                            LiveProcessWatcher.handler = null;
                        } else if (System.currentTimeMillis() - LiveProcessWatcher.lastKillTime > 6000) {
                            int pid = LiveProcessWatcher.findLiveProcessPid();
                            // A running process whose pid is not listed is treated as exited, so
                            // the success callback runs instead of waiting out the limit.
                            if (pid == 0) {
                                AutoReEntryParser.LOGGER.e("traversal", "直播进程pid找不到，直接执行跳转");
                                if (onExited != null) {
                                    onExited.run();
                                }
                                LiveProcessWatcher.handler = null;
                                return;
                            }
                            AutoReEntryParser.LOGGER.e("traversal", "killProcess, 检查超时了，直接杀死直播进程");
                            // The process is not assumed gone after a kill; the next poll confirms
                            // it, and another kill waits at least 6 s.
                            android.os.Process.killProcess(pid);
                            LiveProcessWatcher.lastKillTime = System.currentTimeMillis();
                            LiveProcessWatcher.handler.postDelayed(this, 300);
                        } else {
                            LiveProcessWatcher.handler.postDelayed(this, 300);
                        }
                    }
                }
            };
            handler.postDelayed(check, 200);
        }
    }

    /**
     * Scans the running app processes for the live process name and returns the first match's pid,
     * or 0 when nothing matches.
     */
    private static int findLiveProcessPid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12510, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int pid = 0;
        String liveProcessName = LiveProcessManager.getLiveProcessName();
        for (ActivityManager.RunningAppProcessInfo next : ((ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (next.processName.equals(liveProcessName)) {
                LiveProcessManager.logger.e("traversal", "" + next.processName);
                pid = next.pid;
                break;
            }
        }
        return pid;
    }
}
