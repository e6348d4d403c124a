package com.baidu.homework.livecommon.task;

/**
 * A piece of work for {@link TaskScheduler}.
 */
public abstract class BaseTask implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
