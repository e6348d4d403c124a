/*
 * Measures how long the main Looper spends dispatching messages by installing a Printer as its
 * message logger. The Looper prints a ">>>>> Dispatching to" line before each message and a "<<<<<
 * Finished to" line after it; the printer turns each pair into a duration. Each duration is added
 * to totalDispatchTime and also forwarded to DispatchTimeTracker. getMetric drains the running
 * total into a CatonMetric and resets it, so each call reports the time since the previous call.
 * launch must run before any time builds up, and stop detaches the logger.
 */
package com.dradenor.yike.apm.monitor.core;

import android.os.Looper;
import android.util.Printer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.CatonMetric;

import java.lang.ref.WeakReference;

public class LooperMonitor extends BaseEye{
    public static ChangeQuickRedirect changeQuickRedirect;
    private LooperPrinter messageLogger;
    /**
     * Set by the printer when a message starts, and moved forward by getTimeCounter when it counts
     * part of a message that is still running.
     */
    private long dispatchStartTime;
    private long totalDispatchTime;
    /**
     * Written on the looper thread by the printer and read by getTimeCounter, which may run on
     * another thread.
     */
    private volatile boolean isIdle = true;
    /**
     * The same instance is returned on every call, with its field overwritten each time.
     */
    private CatonMetric timeCounter = new CatonMetric();
    @Override
    public void init() {

    }

    @Override
    public BaseModel getMetric() {
        Object proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35680, new Class[0], BaseModel.class);
        if (((PatchProxyResult) proxy).isSupported) {
            return (BaseModel) ((PatchProxyResult) proxy).result;
        }
        return getTimeCounter();
    }

    @Override
    public void launch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        messageLogger = new LooperPrinter(this);
        // A Looper holds a single message logger, so this replaces any logger set before.
        Looper.getMainLooper().setMessageLogging(messageLogger);
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the main looper's logger whatever it is, not only the one set by launch.
        Looper.getMainLooper().setMessageLogging(null);
    }

    public CatonMetric getTimeCounter() {
        Object proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35679, new Class[0], CatonMetric.class);
        if (((PatchProxyResult) proxy).isSupported) {
            return (CatonMetric) ((PatchProxyResult) proxy).result;
        }
        long nowTime = System.currentTimeMillis();
        if (!isIdle) {
            // a message is still being dispatched: count its time so far
            totalDispatchTime += (nowTime - dispatchStartTime);
            // Moving the start forward avoids counting the same time twice. If a dispatch starts
            // at 1000 and this runs at 1300, 300 is added here; when the message finishes at 1500,
            // the printer adds only 200.
            dispatchStartTime = nowTime;
        }
        // time the main looper spent dispatching messages
        timeCounter.timeIntervalOfMainLoop = totalDispatchTime;
        // Resetting makes the next report cover only the time after this call.
        totalDispatchTime = 0;
        return timeCounter;
    }

    /**
     * Static nested class, so it reaches the monitor only through its fields.
     */
    public static class LooperPrinter implements Printer {
        LooperMonitor outer;
        WeakReference<LooperMonitor> outerRef;
        public static ChangeQuickRedirect changeQuickRedirect;

        public LooperPrinter(LooperMonitor looperMonitor) {
            outerRef = new WeakReference<>(looperMonitor);
            // outer keeps a strong reference to the monitor taken at construction, so it is
            // non-null whenever a non-null monitor was passed.
            outer = (LooperMonitor) outerRef.get();
        }

        @Override
        public void println(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 35681, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (outer == null) {
                return;
            }
            // Matching by prefix depends on the exact text of the Looper's dispatch log lines.
            if (str.startsWith(">>>>> Dispatching to")) {
                outer.isIdle = false;
                outer.dispatchStartTime = System.currentTimeMillis();
            } else if (str.startsWith("<<<<< Finished to")) {
                outer.isIdle = true;
                long endTime = System.currentTimeMillis();
                long duration = endTime - outer.dispatchStartTime;
                // A message that starts and ends in the same millisecond gives 0 and is skipped.
                if (duration > 0) {
                    outer.totalDispatchTime += duration;// length of every message loop
                    DispatchTimeTracker.recordInterval(outer.dispatchStartTime, endTime);
                }
            }
        }
    }
}
