package com.baidu.homework.common.task;

/**
 * A piece of work handed to {@link TaskUtils}, which calls {@link #work()}.
 */
public abstract class Worker implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
