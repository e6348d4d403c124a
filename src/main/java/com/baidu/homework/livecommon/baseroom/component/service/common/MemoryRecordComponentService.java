/*
 * Samples the app's memory while a room runs: used Java heap, the Java heap limit and allocated
 * native heap, each in KB, logged through ActionLogger under EVENT_MEMORY. The interval comes from
 * the constructor's argument. register() starts a self-repeating sample on the main looper, and
 * onDestroy stops it.
 */
package com.baidu.homework.livecommon.baseroom.component.service.common;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;

/**
 * Records the app's memory use while a lesson runs, one sample every interval (the switch value,
 * in seconds; 60 when it is not a number), until the room is destroyed.
 */
public class MemoryRecordComponentService extends AbsComponentService {
    public static final String EVENT_MEMORY = "LIVE_MEMORY_RECORD";
    private static final long DEFAULT_INTERVAL_MS = 60_000L;

    /**
     * Examples: "30" gives 30000 ms, " 5 " gives 5000 after trimming, and "0", "-3", "abc" or null
     * (read as "null") keep 60000.
     */
    private final long intervalMs;
    /**
     * The handler is on the main looper, so each sample runs on the main thread.
     */
    private final Handler sampler = new Handler(Looper.getMainLooper());
    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            record();
            // Each run schedules the next one, so the first sample comes one interval after
            // register() and sampling goes on until the callbacks are removed.
            sampler.postDelayed(this, intervalMs);
        }
    };

    public MemoryRecordComponentService(ComponentHost host, Object interval) {
        super(host);
        long ms = DEFAULT_INTERVAL_MS;
        try {
            // String.valueOf lets any object, including a number or null, be parsed as text.
            long seconds = Long.parseLong(String.valueOf(interval).trim());
            if (seconds > 0) {
                ms = seconds * 1000L;
            }
        } catch (NumberFormatException ignored) {
            // not a number: keep the default
        }
        intervalMs = ms;
    }

    @Override
    public <C extends AbsComponentService> C register() {
        C self = super.register();
        // Pending runs are cleared before posting, so registering twice still leaves a single
        // sampling chain.
        sampler.removeCallbacks(sample);
        sampler.postDelayed(sample, intervalMs);
        return self;
    }

    void record() {
        Runtime runtime = Runtime.getRuntime();
        // Bytes in use: total minus free. Dividing by 1024 gives KB, so 52428800 bytes is logged
        // as 51200.
        long javaUsed = runtime.totalMemory() - runtime.freeMemory();
        ActionLogger.log(EVENT_MEMORY, "javaHeap", String.valueOf(javaUsed / 1024),
                "javaMax", String.valueOf(runtime.maxMemory() / 1024),
                "nativeHeap", String.valueOf(Debug.getNativeHeapAllocatedSize() / 1024));
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Sampling stops before the base teardown, so no sample runs after the service is
        // destroyed.
        sampler.removeCallbacks(sample);
        super.onDestroy(owner);
    }
}
