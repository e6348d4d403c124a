/*
 * Gives each subclass its own background thread with a message loop: the constructor starts a
 * HandlerThread named by getThreadName and binds a Handler to its looper, and each message that
 * handler receives goes to onMessage on that thread. Callers obtain messages with obtainMessage,
 * send them with postMessage or postMessageDelayed, and stop the thread with release, after which
 * sends are logged and dropped.
 */
package com.dradenor.yike.mvp.container.signal.v2.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

/**
 * 线程消息通知
 */
public abstract class HandlerThreadDriver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in startThread and cleared by release; every send checks it for null.
     */
    protected Handler handler;

    public abstract String getThreadName();

    public abstract void onMessage(Message message);

    public HandlerThreadDriver() {
        // getThreadName runs inside this constructor, before a subclass's own field initializers,
        // so it sees those fields uninitialized.
        startThread();
    }

    private void startThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread(getThreadName()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39505, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RecoverLog.logInfo("ThreadDriver", " 线程run >>] " + HandlerThreadDriver.this.getClass().getSimpleName());
                super.run();
            }
        };
        handlerThread.start();
        // getLooper waits until the new thread has prepared its looper, so the handler exists
        // before the constructor returns.
        this.handler = new Handler(handlerThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 39506, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(message);
                // onMessage runs on the background thread, one message at a time in queue order.
                HandlerThreadDriver.this.onMessage(message);
            }
        };
    }

    public final Message obtainMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39501, new Class[0], Message.class);
        if (proxy.isSupported) {
            return (Message) proxy.result;
        }
        if (this.handler == null) {
            RecoverLog.logError("ThreadDriver", "handler 已经释放或者未初始化[obtainMessage()] ");
        }
        Handler handler = this.handler;
        // Without a handler the message has no target, and postMessage drops it while the handler
        // stays null.
        return handler == null ? Message.obtain() : Message.obtain(handler);
    }

    /** Same as {@link #obtainMessage()}. */
    public final Message obtainMessage3() {
        return obtainMessage();
    }

    public final void postMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 39502, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.handler == null) {
            RecoverLog.logError("ThreadDriver", "handler 已经释放或者未初始化, " + message.what);
            return;
        }
        // A message without a target gets this driver's handler; one already aimed at another
        // Handler keeps that target.
        if (message.getTarget() == null) {
            message.setTarget(this.handler);
        }
        message.sendToTarget();
    }

    public final void postMessageDelayed(Message message, long delayMillis) {
        if (PatchProxy.proxy(new Object[]{message, new Long(delayMillis)}, this, changeQuickRedirect, false, 39503, new Class[]{Message.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Handler handler = this.handler;
        if (handler == null) {
            RecoverLog.logError("ThreadDriver", "handler 已经释放或者未初始化, " + message.what + " , delay: " + delayMillis);
            return;
        }
        // A zero or negative delay sends at once through postMessage.
        if (delayMillis <= 0) {
            postMessage(message);
        } else {
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending message and callback before the loop stops.
            handler.removeCallbacksAndMessages(null);
            Looper looper = this.handler.getLooper();
            if (looper != null) {
                looper.quit();
                try {
                    looper.getThread().interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Nulling the handler makes a second release do nothing and makes later sends log an
            // error instead of reaching a stopped looper.
            this.handler = null;
            RecoverLog.logInfo("ThreadDriver", "handler 已经释放[realse()]");
        }
    }
}
