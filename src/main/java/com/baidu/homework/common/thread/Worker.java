package com.baidu.homework.common.thread;

/** A piece of background work for {@link ThreadPool}; a failure in it is caught and printed. */
public abstract class Worker implements Runnable {
    public abstract void work();

    @Override
    public final void run() {
        try {
            work();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
