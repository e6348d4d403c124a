/*
 * Queues media messages and releases them one at a time to the main thread through a dedicated
 * worker thread. addSignal tags each message in SignalCache2 and puts it on a LinkedBlockingQueue.
 * The QueueWorker started by init blocks on take, logs, reports a large backlog to SignalMonitor
 * and hands each message to SignalPoster, which ends in SignalTrigger.sendMediaMessage. Messages
 * leave in the order they were put. Nothing is drained until init has run, and shutdown empties
 * the queue and stops the worker.
 */
package com.dradenor.course_ai.signal.trigger.queue;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.monitor.SignalMonitor;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseSignalSender implements SignalDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LiveBaseActivity activity;
    protected long courseId;
    /**
     * Created without a capacity, so put never waits for space. shutdown clears this queue rather
     * than replacing it.
     */
    protected LinkedBlockingQueue<MediaMessage> messageQueue = new LinkedBlockingQueue<>();
    private QueueWorker queueWorker;
    protected long roomId;

    @Override
    public SignalDispatcher init(LiveBaseActivity activity, long courseId, long roomId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(roomId)}, this, changeQuickRedirect, false, 29115, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE}, SignalDispatcher.class);
        if (result.isSupported) {
            return (SignalDispatcher) result.result;
        }
        this.activity = activity;
        this.courseId = courseId;
        this.roomId = roomId;
        // Interrupting any earlier worker keeps a single thread draining the queue after a
        // repeated init. The old thread ends at its current or next take.
        QueueWorker oldWorker = this.queueWorker;
        if (oldWorker != null) {
            oldWorker.interrupt();
        }
        QueueWorker newWorker = new QueueWorker();
        this.queueWorker = newWorker;
        newWorker.start();
        return this;
    }

    /**
     * synchronized serializes producers only. The worker's take does not use this lock, so queuing
     * never waits on the worker.
     */
    public synchronized void addSignal(MediaMessage mediaMessage) {
        if (PatchProxy.proxy(new Object[]{mediaMessage}, this, changeQuickRedirect, false, 29116, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Tagged "inFireList" before queuing; SignalPoster later tags the same message "fire"
            // once it runs on the main thread.
            SignalCache2.attachVideoSignal(mediaMessage, "inFireList");
            RecoverLog.logInfo("AITrigger", "消息入待分发队列 " + mediaMessage.packageId);
            this.messageQueue.put(mediaMessage);
        } catch (InterruptedException e) {
            // If the calling thread is interrupted, the trace is printed and the message is not
            // queued.
            e.printStackTrace();
        }
    }

    @Override
    public void shutdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ids go back to 0 and activity to null below. A later init sets them again and starts a
        // fresh worker.
        this.courseId = 0L;
        this.roomId = 0L;
        LinkedBlockingQueue<MediaMessage> linkedBlockingQueue = this.messageQueue;
        if (linkedBlockingQueue != null) {
            // Pending messages are dropped, not delivered.
            linkedBlockingQueue.clear();
        }
        try {
            QueueWorker worker = this.queueWorker;
            if (worker != null) {
                worker.interrupt();
                this.queueWorker = null;
            }
        } catch (Exception ignored) {
        }
        this.activity = null;
    }

    // Takes queued messages one by one and hands them to the main thread.
    public class QueueWorker extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        private QueueWorker() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29118, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.run();
            while (true) {
                try {
                    MediaMessage message = BaseSignalSender.this.messageQueue.take();
                    RecoverLog.logInfo("AITrigger", "dididi fire [消息外循环] -->> 发射消息 packageId = " + message.packageId + " , sigNo: " + message.sig_no + " , 剩余：" + BaseSignalSender.this.messageQueue.size());
                    try {
                        // The size is read after take, so it counts only the messages still
                        // waiting. With 31 queued, taking one leaves 30, which reaches the
                        // threshold and is reported.
                        if (BaseSignalSender.this.messageQueue.size() >= 30) {
                            SignalMonitor.getInstance(BaseSignalSender.this.activity).postSignal(BaseSignalSender.this.messageQueue.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This only schedules delivery on the main thread, so the worker goes straight
                    // back to take without waiting for the message to be handled.
                    SignalPoster.post(message);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
