package com.dradenor.communication.core;

import android.content.Context;

/** Whether the live-class process runs, for work that must not compete with a lesson. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getLiveProcessName() {
        return LiveProcessManager.getLiveProcessName();
    }

    public static boolean isProcessRunning(Context context, String processName) {
        return LiveProcessManager.isProcessRunning(context, processName);
    }
}
