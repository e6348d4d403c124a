/*
 * Feeds media messages to SignalDispatcher2 from one background thread. pushSignal tags and logs
 * each message and appends it to an unbounded blocking queue, and DispatchThread takes them in
 * arrival order. init records the activity and ids and replaces any running thread; shutdown
 * clears ids, queue and activity and interrupts the thread. Concrete subclasses supply
 * setSignalKey and enqueue.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.monitor.SignalMonitor;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class QueuedDispatcher implements SignalDispatcher {

    protected LinkedBlockingQueue<MediaMessage> queue = new LinkedBlockingQueue<MediaMessage>();
    protected LiveBaseActivity activity;
    protected long sessionId;
    protected long lessonId;

    private DispatchThread thread;

    public QueuedDispatcher() {
        super();
    }

    @Override
    public SignalDispatcher init(LiveBaseActivity activity, long session, long lesson) {
        this.activity = activity;
        this.sessionId = session;
        this.lessonId = lesson;
        // The old thread is interrupted before a new one starts, so one thread drains the queue.
        // The queue itself is kept, so messages pushed before a re-init are dispatched by the new
        // thread.
        if (null != thread) {
            thread.interrupt();
        }
        thread = new DispatchThread();
        thread.start();
        return this;
    }

    /**
     * If interrupted while putting, the stack trace is printed and the message is not queued.
     */
    public synchronized void pushSignal(MediaMessage msg) {
        try {
            SignalCache2.attachVideoSignal(msg, "inFireList");
            RecoverLog.logInfo("Trigger", "消息入待分发队列 " + msg.packageId);
            queue.put(msg);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public class DispatchThread extends Thread {
        private DispatchThread() {}

        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    MediaMessage msg = queue.take();
                    RecoverLog.logInfo("Trigger", "dididi fire [消息外循环] -->> 发射消息 packageId = " + msg.packageId + " , sigNo: " + msg.sig_no+ " , 剩余：" + queue.size());
                    try{
                        // Size is read after the take, so the monitor hears only when 30 or more
                        // messages still wait behind the one being dispatched; monitor failures
                        // are caught so dispatch goes on.
                        if(queue.size()>= 30) {
                            SignalMonitor.getInstance(QueuedDispatcher.this.activity).postSignal(QueuedDispatcher.this.queue.size());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    SignalDispatcher2.dispatch(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // interrupted by init() or shutdown(): this thread is done
                    return;
                }
            }
        }
    }

    @Override
    public void shutdown() {
        getDefaultMap();
    }

    /**
     * Stops dispatching and drops what is queued (the dispatcher's shutdown); subclasses extend it
     * to clear their own state.
     */
    public void getDefaultMap() {
        this.sessionId = 0;
        this.lessonId = 0;
        // A message the thread has already taken is still dispatched; only those still waiting are
        // dropped.
        if (null != queue) {
            this.queue.clear();
        }

        try {
            if (null != this.thread) {
                this.thread.interrupt();
                this.thread = null;
            }
        } catch (Exception e) {
            // Ignore
        }

        this.activity = null;
    }

}
