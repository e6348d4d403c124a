package com.baidu.techain.scheduler;

import android.content.Context;

import java.util.Timer;

/**
 * Runs the push helpers' periodic check: each run schedules the next one after the configured
 * interval ({@link ScheduledTask}).
 */
public class Scheduler {
    public final Context context;
    private boolean scheduled;
    private int runs;

    public Scheduler(Context context) {
        this.context = context;
    }

    public static void setScheduled(Scheduler scheduler, boolean scheduled) {
        synchronized (scheduler) {
            scheduler.scheduled = scheduled;
        }
    }

    /** Schedules the next run delayS + intervalS seconds from now, unless one is already pending. */
    public static void schedule(Scheduler scheduler, int delayS, int intervalS) {
        synchronized (scheduler) {
            if (scheduler.scheduled) {
                return;
            }
            scheduler.scheduled = true;
            scheduler.runs++;
        }
        Timer timer = new Timer("techain-scheduler", true);
        timer.schedule(new ScheduledTask(scheduler, timer), Math.max(0, delayS + intervalS) * 1000L);
    }

    public synchronized boolean isScheduled() {
        return scheduled;
    }
}
