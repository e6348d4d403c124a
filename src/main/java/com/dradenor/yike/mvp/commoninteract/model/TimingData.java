/*
 * Holds five long timing values that are set through the full constructor and then only read, as
 * the class has no setters; the no-arg constructor leaves all five at 0.
 */
package com.dradenor.yike.mvp.commoninteract.model;

import com.meituan.robust.ChangeQuickRedirect;

public final class TimingData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long delayTime;
    private long endTime;
    private long intervalMs;
    private long startTime;
    private long timeoutMs;

    public TimingData() {
    }

    /**
     * Arguments run start, end, delay, timeout, interval; all are long, so swapping two compiles
     * without warning.
     */
    public TimingData(long startTime, long endTime, long delayTime, long timeoutMs, long intervalMs) {
        this();
        this.startTime = startTime;
        this.endTime = endTime;
        this.delayTime = delayTime;
        this.timeoutMs = timeoutMs;
        this.intervalMs = intervalMs;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getDelayTime() {
        return this.delayTime;
    }

    public final long getTimeoutMs() {
        return this.timeoutMs;
    }

    public final long getIntervalMs() {
        return this.intervalMs;
    }
}
