/*
 * Resolves the current process name once and caches it in a volatile static, so later calls from
 * any thread skip the lookup.
 */
package com.baidu.homework.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Name of the process the code runs in.
 */
public class ProcessUtils {
    private static volatile String processName;

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        // Application.getProcessName is tried first; the fallback is the running-process list,
        // matched on this pid, and it is used only when a context is given.
        String name = Application.getProcessName();
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
            if (procs != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : procs) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        // A null or empty result is not cached, so the next call tries again.
        if (name != null && !name.isEmpty()) {
            processName = name;
        }
        return name;
    }
}
