/*
 * Runs one callback a single time, 500 ms after schedule, on the thread of a java.util.Timer, and
 * lets the caller cancel it first. schedule acts only while no Timer exists, so calls between
 * schedule and cancel are ignored. cancel stops the Timer and clears both fields, so the next
 * schedule starts a new delay. isScheduled stays true after the callback has run, until cancel is
 * called.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public final class DelayedCallbackTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TimerCallback callback;
    private final long delayMillis = 500;
    private TimerTask task;
    private Timer timer;

    public interface TimerCallback {
        void onFinish();
    }

    public DelayedCallbackTimer(TimerCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "timerCall");
        this.callback = callback;
    }

    public final void schedule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Because of this guard, calling schedule again without a cancel does not restart the
        // delay.
        if (this.timer == null) {
            this.timer = new Timer();
            this.task = new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40666, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs on the Timer's own thread, not on the caller's thread, so the callback
                    // must move any thread-bound work elsewhere itself.
                    DelayedCallbackTimer.TimerCallback callback = DelayedCallbackTimer.getCallback(DelayedCallbackTimer.this);
                    if (callback == null) {
                        return;
                    }
                    callback.onFinish();
                }
            };
            Timer timer = this.timer;
            if (timer == null) {
                return;
            }
            timer.schedule(this.task, this.delayMillis);
        }
    }

    public final boolean isScheduled() {
        return this.task != null;
    }

    public final void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Timer timer = this.timer;
        if (timer != null) {
            // Timer.cancel discards a task that has not run yet and ends the Timer thread, but it
            // lets a task that is already running finish.
            timer.cancel();
        }
        this.task = null;
        this.timer = null;
    }

    /**
     * Static accessor that the anonymous task uses to read the callback field.
     */
    public static final TimerCallback getCallback(DelayedCallbackTimer delayedCallbackTimer) {
        return delayedCallbackTimer.callback;
    }
}
