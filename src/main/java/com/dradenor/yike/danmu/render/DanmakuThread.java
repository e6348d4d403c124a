package com.dradenor.yike.danmu.render;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A named Thread with a volatile running flag that stopThread clears and isRunning reads. run only
 * tests the flag and then returns.
 */
public class DanmakuThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that a clear made by another thread is seen by later reads.
     */
    volatile boolean running = true;

    public DanmakuThread(String name) {
        super(name);
    }

    public void stopThread() {
        this.running = false;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void run() {
        if (this.running) {
        }
    }
}
