package com.dradenor.communication.core;

import android.content.Context;

/** Whether a process of the app (by default the live-class one) is alive. */
public final class ProcessChecker {
    private ProcessChecker() {
    }

    public static String getLiveProcessName() {
        return LiveProcessManager.getLiveProcessName();
    }

    public static boolean isProcessAlive(Context context, String processName) {
        return LiveProcessManager.isProcessRunning(context, processName);
    }
}
