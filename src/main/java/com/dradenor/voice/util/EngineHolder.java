/*
 * Keeps one process-wide StepLog and forwards calls to it through the singleton INSTANCE. log,
 * trace, record and logStep with two arguments call appendStep, log with one argument and markStep
 * call append, and putInfo and putValue call put.
 */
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
     * Static and created when the class loads, so getStepLog, getStatus, toString and every
     * instance method act on this same log.
     */
    private static final StepLog stepLog = new StepLog();

    public static final StepLog getStepLog() {
        return stepLog;
    }

    public static EngineHolder getInstance() {
        return INSTANCE;
    }

    // The engine's classes record steps and values of the shared step log under these names.
    public void log(String step, String place) {
        stepLog.appendStep(step, place);
    }

    public void log(String step) {
        stepLog.append(step);
    }

    public void trace(String step, String place) {
        stepLog.appendStep(step, place);
    }

    public void record(String step, String place) {
        stepLog.appendStep(step, place);
    }

    public void logStep(String step, String place) {
        stepLog.appendStep(step, place);
    }

    public void markStep(String step) {
        stepLog.append(step);
    }

    public void putInfo(String key, String value) {
        stepLog.put(key, value);
    }

    public void putValue(String key, String value) {
        stepLog.put(key, value);
    }

    @Override
    public String toString() {
        return stepLog.toString();
    }

    public static StepLog getStatus() {
        return stepLog;
    }
}
