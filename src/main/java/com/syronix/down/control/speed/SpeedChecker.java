/*
 * Measures download throughput by polling a SpeedReporter's byte total on the main thread and
 * reporting the rate back to that same reporter. start posts the first tick to a main-looper
 * handler, and each tick runs updateSpeed. updateSpeed posts the next tick 200 ms later, so
 * sampling continues until release detaches the handler and drops the reporter. The handler holds
 * the checker only weakly, so queued ticks do not keep it alive.
 */
package com.syronix.down.control.speed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.DownLog;
import com.syronix.down.control.observer.SpeedReporter;

import java.lang.ref.WeakReference;

public class SpeedChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TimerHandler handler = null;
    /**
     * Byte total seen at the previous tick, not a time. It starts at 0, so the first tick's gap is
     * the whole total so far and may pass the cap and report -1.
     */
    private long lastTime = 0;
    /**
     * Set by start and cleared only by release; it stops a second start from posting a second tick
     * chain and doubling the sampling rate.
     */
    private boolean running = false;
    private SpeedReporter reporter;

    public SpeedChecker(SpeedReporter reporter) {
        // Main looper, so every tick and every reportSpeed call run on the UI thread.
        handler = new TimerHandler(Looper.getMainLooper(), this);
        this.reporter = reporter;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23935,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (running) return;
        running = true;
        // After release the handler is null, so a later start sets running but posts nothing and
        // sampling does not resume.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        DownLog.log.e("speed", "startChecker");
    }

    // Samples the byte counter every 200 ms and reports bytes per second; implausible values become -1
    private void updateSpeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23936,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (reporter != null) {
            long total = reporter.getTotalBytes();
            long gap = total - lastTime;
            lastTime = total;
            // The per-200 ms gap is scaled to per second, which is times 5. A total rising from
            // 1,000,000 to 1,204,800 gives a gap of 204,800 and a speed of 1,024,000. A total that
            // stays the same or falls gives 0.
            long speed = gap > 0 ? gap * 1000 / 200 : 0;
            // The cap is 36,700,160 bytes per second, which a gap above 7,340,032 bytes in one
            // tick exceeds.
            if (speed > 35 * 1024 * 1024) {
                speed = -1;
            }
            reporter.reportSpeed(speed);
            // A tick is rescheduled only while the reporter and handler both exist, so release
            // ends the chain.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23937,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (handler != null) {
            handler.detach();
            handler = null;
        }
        running = false;
        reporter = null;
        DownLog.log.e("speed", "release");
    }

    public static class TimerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so pending messages on the main queue do not keep the checker reachable; once it
         * is collected, ticks are ignored and none are rescheduled.
         */
        private WeakReference<SpeedChecker> owner = null;

        public TimerHandler(Looper looper, SpeedChecker checker) {
            super(looper);
            owner = new WeakReference<>(checker);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23939,
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if(owner == null || owner.get() == null) return;

            SpeedChecker checker = owner.get();

            if(msg.what == 1){
                checker.updateSpeed();
            }
        }

        public void detach() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23940,
                    new Class[0], void.class).isSupported) {
                return;
            }
            if (owner != null) {
                owner.clear();
                owner = null;
            }
            // A null token removes every pending callback and message, including the next queued
            // tick.
            removeCallbacksAndMessages(null);
        }
    }
}
