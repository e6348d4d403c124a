/*
 * A timer task that, when fired, clears the scheduler's scheduled flag, schedules it again with an
 * interval read from the scheduler's context, then cancels its own timer. Any throwable is caught
 * and dropped.
 */
package com.baidu.techain.scheduler;

import com.baidu.techain.content.LastPcContent;
import com.baidu.techain.debug.DebugConfig;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduledTask extends TimerTask {

    public final Scheduler scheduler;

    public final Timer timer;


    public ScheduledTask(Scheduler scheduler, Timer timer) {
        this.scheduler = scheduler;
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            Scheduler.setScheduled(scheduler, false);
            int interval = LastPcContent.getInterval(scheduler.context);
            Scheduler.schedule(scheduler, 0, interval);
            // Timer.cancel ends this timer's thread, so it fires at most this once; a null timer
            // is skipped.
            if (timer != null)
                timer.cancel();
        } catch (Throwable e) {
            int level = DebugConfig.level;
        }
    }
}
