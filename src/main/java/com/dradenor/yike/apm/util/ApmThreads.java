/*
 * Provides three background HandlerThreads, named APM_Producer, APM_Consumer and Woodpecker, each
 * started on first use and kept as a process-wide singleton. Static accessors hand out their
 * Loopers, so callers can build Handlers that run work on those threads. Each getInstance uses
 * double-checked locking on a volatile field. The thread is started before it is published, so any
 * caller that sees a non-null instance gets a running thread. Nothing here quits the threads, so
 * they live as long as the process.
 */
package com.dradenor.yike.apm.util;

import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ApmThreads {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ProducerThread extends HandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Volatile, so a caller reading it outside the lock sees the fully constructed, already
         * started thread.
         */
        private static volatile ProducerThread instance;

        /**
         * Private, so getInstance is the only way to obtain a ProducerThread.
         */
        private ProducerThread(String name, int priority) {
            super(name, priority);
        }

        public static ProducerThread getInstance() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35725, new Class[0], ProducerThread.class);
            if (proxyResult.isSupported) {
                return (ProducerThread) proxyResult.result;
            }
            // The first check skips locking once the thread exists. The second check, inside the
            // lock, stops two racing callers from each creating and starting a thread.
            if (instance == null) {
                synchronized (ProducerThread.class) {
                    if (instance == null) {
                        ProducerThread thread = new ProducerThread("APM_Producer", 10);
                        // Started before assignment, so getLooper on the published instance waits
                        // for the looper instead of returning null for a thread that has not
                        // started.
                        thread.start();
                        instance = thread;
                    }
                }
            }
            return instance;
        }
    }

    public static class ConsumerThread extends HandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static volatile ConsumerThread instance;

        private ConsumerThread(String name, int priority) {
            super(name, priority);
        }

        public static ConsumerThread getInstance() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35723, new Class[0], ConsumerThread.class);
            if (proxyResult.isSupported) {
                return (ConsumerThread) proxyResult.result;
            } else if (instance == null) {
                synchronized (ConsumerThread.class) {
                    if (instance == null) {
                        ConsumerThread thread = new ConsumerThread("APM_Consumer", 10);
                        thread.start();
                        instance = thread;
                    }
                }
                return instance;
            } else {
                return instance;
            }
        }
    }

    public static class WoodpeckerThread extends HandlerThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static volatile WoodpeckerThread instance;

        private WoodpeckerThread(String name, int priority) {
            super(name, priority);
        }

        public static WoodpeckerThread getInstance() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35727, new Class[0], WoodpeckerThread.class);
            if (proxyResult.isSupported) {
                return (WoodpeckerThread) proxyResult.result;
            }
            // Same creation pattern, guarded by the WoodpeckerThread class lock.
            if (instance == null) {
                synchronized (WoodpeckerThread.class) {
                    if (instance == null) {
                        WoodpeckerThread thread = new WoodpeckerThread("Woodpecker", 10);
                        thread.start();
                        instance = thread;
                    }
                }
            }
            return instance;
        }
    }

    /**
     * The first call creates and starts the consumer thread. HandlerThread.getLooper may then
     * block briefly until that thread has prepared its looper.
     */
    public static Looper consumerLooper() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35720, new Class[0], Looper.class);
        if (proxyResult.isSupported) {
            return (Looper) proxyResult.result;
        }
        return ConsumerThread.getInstance().getLooper();
    }

    /**
     * Same as consumerLooper, for the producer thread.
     */
    public static Looper producerLooper() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35721, new Class[0], Looper.class);
        if (proxyResult.isSupported) {
            return (Looper) proxyResult.result;
        }
        return ProducerThread.getInstance().getLooper();
    }

    /**
     * Same as consumerLooper, for the Woodpecker thread.
     */
    public static Looper woodpeckerLooper() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35722, new Class[0], Looper.class);
        if (proxyResult.isSupported) {
            return (Looper) proxyResult.result;
        }
        return WoodpeckerThread.getInstance().getLooper();
    }
}
