/*
 * Runs page recovery tasks off the calling thread. enqueue puts tasks on a blocking queue, and one
 * worker thread started by startWorker takes them in order and hands each task's recoverData to
 * WorkerExecutor. shutdown interrupts that thread, drops pending tasks and sets stopped; after
 * that, enqueue and startWorker do nothing, so a new queue is needed to run further tasks.
 */
package com.dradenor.yike.mvp.plugin.ppt.recover;

import com.baidu.homework.common.work.WorkerExecutor;
import com.baidu.homework.common.work.Worker;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class RecoverTaskQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unbounded, so put never waits for space; it throws only if the calling thread is
     * interrupted.
     */
    private LinkedBlockingQueue<PageRecoverTask> queue = new LinkedBlockingQueue<>();
    private boolean stopped = false;
    private QueueWorker worker;

    public void startWorker() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47669, new Class[0], Void.TYPE).isSupported && !this.stopped) {
            ComponentLogger.error("PageRecover_Run", "启动页面数据读取线程");
            // At most one worker thread exists per queue; after shutdown the stopped flag keeps a
            // new one from starting.
            if (this.worker == null) {
                this.worker = new QueueWorker();
                this.worker.start();
            }
        }
    }

    public void enqueue(PageRecoverTask pageRecoverTask) {
        if (!PatchProxy.proxy(new Object[]{pageRecoverTask}, this, changeQuickRedirect, false, 47670, new Class[]{PageRecoverTask.class}, Void.TYPE).isSupported && !this.stopped) {
            try {
                this.queue.put(pageRecoverTask);
            } catch (InterruptedException e) {
                ComponentLogger.error("PageRecover_Run", "添加队列失败:" + pageRecoverTask + " ， " + e.getMessage());
            }
        }
    }

    public void shutdown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47671, new Class[0], Void.TYPE).isSupported) {
            QueueWorker queueWorker = this.worker;
            if (queueWorker != null) {
                // The interrupt wakes the worker from take(), which ends its loop.
                queueWorker.interrupt();
                this.worker = null;
            }
            LinkedBlockingQueue<PageRecoverTask> linkedBlockingQueue = this.queue;
            if (linkedBlockingQueue != null) {
                linkedBlockingQueue.clear();
            }
            // Set last; once true, this queue accepts no tasks and starts no worker again.
            this.stopped = true;
        }
    }

    public class QueueWorker extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47672, new Class[0], Void.TYPE).isSupported) {
                super.run();
                // take queued tasks one by one and hand each to a background worker
                while (true) {
                    try {
                        // take blocks until a task arrives, so the thread waits without spinning.
                        final PageRecoverTask pageRecoverTask = (PageRecoverTask) RecoverTaskQueue.this.queue.take();
                        if (pageRecoverTask != null) {
                            // This thread only dispatches; recoverData runs inside the Worker
                            // handed to WorkerExecutor rather than directly in this loop.
                            WorkerExecutor.execute(new Worker() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void work() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47673, new Class[0], Void.TYPE).isSupported) {
                                        pageRecoverTask.recoverData();
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // interrupted by shutdown(): let the thread end
                        return;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
