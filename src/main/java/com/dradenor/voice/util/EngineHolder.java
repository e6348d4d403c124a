package com.dradenor.voice.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.debug.StepLog;

/**
 * 保存共享的 step log
 */
public final class EngineHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final EngineHolder INSTANCE = new EngineHolder();

    private EngineHolder() {
    }

    /**
     * One StepLog per process, created at class load and shared by every getStepLog caller.
     */
    private static final StepLog stepLog = new StepLog();

    public static final StepLog getStepLog() {
        return stepLog;
    }
}
