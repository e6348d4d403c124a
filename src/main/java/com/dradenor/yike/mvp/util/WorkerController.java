/*
 * Runs a LogcatMonitorThread for a single process-wide controller. The controller is created
 * lazily, under synchronization, by WorkerControllerInitializer the first time
 * Companion.getInstance() is called. start() stops any current worker before creating and starting
 * a new one, and stop() interrupts the worker and clears the field. The thread only ends if its
 * own code reacts to the interrupt.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WorkerController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final WorkerController.Companion Companion = new WorkerController.Companion((DefaultConstructorMarker) null);
    private final static Lazy<WorkerController> lazyInstance;
    /**
     * Null before the first start() and after stop(); otherwise holds the thread started most
     * recently.
     */
    private LogcatMonitorThread worker;

    public final static Lazy<WorkerController> getInstanceLazy() {
        return lazyInstance;
    }

    public final void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50491, new Class[0], void.class).isSupported) {
            return;
        }
        // Stopping first interrupts the previous thread before its replacement starts, so repeated
        // start() calls do not leave it running unreferenced here.
        this.stop();
        LogcatMonitorThread thread = new LogcatMonitorThread();
        this.worker = thread;
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * With no worker this only sets the field to null.
     */
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50492, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            LogcatMonitorThread thread = this.worker;
            if (thread != null) {
                thread.interrupt();
            }
        } catch (Exception e) {
            // interrupt failures are ignored
        }
        // Cleared even if interrupt threw, so a later stop() does not interrupt the old thread
        // again.
        this.worker = null;
    }

    static {
        // SYNCHRONIZED mode runs the initializer once even when several threads race on first
        // access.
        lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) WorkerControllerInitializer.INSTANCE);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * After the first call the Lazy caches the controller, so every call returns the same one.
         */
        public final WorkerController getInstance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50493,
                    new Class[0], WorkerController.class);
            if (result.isSupported) {
                return (WorkerController) result.result;
            }
            return (WorkerController) WorkerController.getInstanceLazy().getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
