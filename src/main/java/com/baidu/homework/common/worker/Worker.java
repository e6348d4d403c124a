package com.baidu.homework.common.worker;

/** A piece of background work for {@link WorkerPool}. */
public abstract class Worker implements Runnable {
    public abstract void work();

    @Override
    public final void run() {
        work();
    }
}
