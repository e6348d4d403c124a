/*
 * Gives subclasses a private HandlerThread whose looper runs handleMessage2 for every message sent
 * through this driver. The thread starts in the constructor. restart swaps in a new thread, and
 * release2 stops it and clears handler, so later sends are dropped with a warning.
 */
package com.baidu.homework.imsdk.lcs;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.imsdk.common.ImLogger;

public abstract class LcsThreadDriver {

    protected Handler handler;

    /**
     * setupThread calls the abstract getThreadName before subclass constructors run, so
     * implementations must not depend on subclass fields.
     */
    public LcsThreadDriver() {
        setupThread();
    }

    private void setupThread() {
        HandlerThread handlerThread = new HandlerThread(getThreadName()) {
            @Override
            public void run() {
                ImLogger.info("LcsThreadDriver"," 线程run >>] " + LcsThreadDriver.this.getClass().getSimpleName());
                super.run();
            }
        };
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so handler is always
        // bound to a running loop.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 每个处理消息时都回调一次子类的函数
                handleMessage2(msg);

            }
        };
    }

    /**
     * 重启当前handler，线程
     */
    public void restart(){
        if (handler != null) {
            // quit discards any messages still queued on the old thread; they are not carried over
            // to the new one.
            handler.getLooper().quit();
        }
        setupThread();
    }

    /**
     * 与handler.obtainMessage()一样
     *
     * @see Handler#obtainMessage()
     */
    public final Message obtainMessage2() {
        if (handler == null) {
            ImLogger.warn("LcsThreadDriver","handler 已经释放或者未初始化[obtainMessage()] ");
        }
        // With no handler, the message gets no target; sendMessage sets one if a handler exists by
        // then.
        return handler == null ? Message.obtain() : Message.obtain(handler);
    }

    /**
     * 与handler.sendMessage()一样
     *
     * @see Handler#sendMessage(Message)
     */
    public final void sendMessage(Message msg) {
        if (handler == null) {
            ImLogger.warn("LcsThreadDriver","handler 已经释放或者未初始化, " + msg.what);
            return;
        }

        // A message obtained from another handler keeps that target and is delivered there
        // instead.
        if (msg.getTarget() == null) {
            msg.setTarget(handler);
        }

        msg.sendToTarget();
    }

    /**
     * 释放handler
     */
    public void release2() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Looper looper = handler.getLooper();
            if (looper != null) {
                looper.quit();
                try {
                    looper.getThread().interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler = null;
            ImLogger.info("LcsThreadDriver","handler 已经释放[release()]");
        }
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    abstract public void handleMessage2(Message msg);

    abstract public String getThreadName();
}
