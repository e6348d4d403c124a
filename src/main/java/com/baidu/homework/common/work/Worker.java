package com.baidu.homework.common.work;

/**
 * A piece of work handed to a scheduler or executor, which calls {@link #work()}.
 */
public abstract class Worker implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
