package com.baidu.homework.livecommon.schedule;

import com.baidu.homework.livecommon.task.BaseTask;

/**
 * Delayed main-thread tasks (the live task scheduler under its older name).
 */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static void postDelayed(BaseTask task, int delayMs) {
        com.baidu.homework.livecommon.task.TaskScheduler.post(task, delayMs);
    }
}
