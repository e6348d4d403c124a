/*
 * Wraps an EvaluateListener so that each of its five recorder events reaches the listener on a
 * TaskExecutor's thread. Every public event method captures its arguments in a lambda and passes
 * it to postOrRun. postOrRun runs the lambda directly when already on that thread and posts it
 * otherwise. The lambda calls a static dispatch helper that forwards to the wrapped listener with
 * the same arguments.
 */
package com.dradenor.voice.v1.evaluate.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.thread.TaskExecutor;
import com.dradenor.voice.recorder.EvaluateListener;

/**
 * 处理线程切换的监听器包装类
 */
public final class ThreadSwitchingListener implements EvaluateListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Executor and delegate are fixed at construction and shared by every event; both are
     * dereferenced on each call, so neither may be null.
     */
    private final TaskExecutor taskExecutor;
    private final EvaluateListener listener;

    public ThreadSwitchingListener(TaskExecutor taskExecutor, EvaluateListener listener) {
        this.taskExecutor = taskExecutor;
        this.listener = listener;
    }

    /**
     * Events raised on the executor thread are delivered synchronously, in the order they are
     * called; events from other threads return immediately and reach the listener only when the
     * executor runs them.
     */
    private void postOrRun(final Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 35349, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (taskExecutor.isCurrentThread()) {
            runnable.run();
        } else {
            taskExecutor.post(runnable);
        }
    }

    private static void dispatchOnToggle(ThreadSwitchingListener self, boolean isTrigger) {
        // The flag is boxed as byte 1 or 0 in the patch argument array; the listener itself still
        // receives the boolean.
        if (PatchProxy.proxy(new Object[]{self, Byte.valueOf(isTrigger ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35357, new Class[]{ThreadSwitchingListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        self.listener.onToggle(isTrigger);
    }

    @Override
    public void onToggle(final boolean isTrigger) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isTrigger ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35350, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        postOrRun(() -> dispatchOnToggle(this, isTrigger));
    }

    private static void dispatchOnAudioData(ThreadSwitchingListener self, int volume, byte[] data) {
        if (PatchProxy.proxy(new Object[]{self, Integer.valueOf(volume), data}, null, changeQuickRedirect, true, 35358, new Class[]{ThreadSwitchingListener.class, Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        self.listener.onAudioData(volume, data);
    }

    @Override
    public void onAudioData(final int volume, final byte[] data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(volume), data}, this, changeQuickRedirect, false, 35351, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        // data is captured by reference, so when delivery is posted the array must stay unchanged
        // until the listener has run; volume is copied as an int.
        postOrRun(() -> dispatchOnAudioData(this, volume, data));
    }

    private static void dispatchOnCode(ThreadSwitchingListener self, int resultCode) {
        if (PatchProxy.proxy(new Object[]{self, Integer.valueOf(resultCode)}, null, changeQuickRedirect, true, 35359, new Class[]{ThreadSwitchingListener.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        self.listener.onCode(resultCode);
    }

    @Override
    public void onCode(final int resultCode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode)}, this, changeQuickRedirect, false, 35352, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The primitive resultCode is captured directly and boxed only for the patch hook.
        postOrRun(() -> dispatchOnCode(this, resultCode));
    }

    private static void dispatchOnFinished(ThreadSwitchingListener self) {
        if (PatchProxy.proxy(new Object[]{self}, null, changeQuickRedirect, true, 35362, new Class[]{ThreadSwitchingListener.class}, Void.TYPE).isSupported) {
            return;
        }
        self.listener.onFinished();
    }

    @Override
    public void onFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onFinished carries no arguments, so the task only needs the wrapper itself.
        postOrRun(() -> dispatchOnFinished(this));
    }

    private static void dispatchOnError(ThreadSwitchingListener self, int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{self, Integer.valueOf(errorCode), errorMsg}, null, changeQuickRedirect, true, 35363, new Class[]{ThreadSwitchingListener.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        self.listener.onError(errorCode, errorMsg);
    }

    @Override
    public void onError(final int errorCode, final String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 35356, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // errorCode and errorMsg are captured together and forwarded to onError in the same order.
        postOrRun(() -> dispatchOnError(this, errorCode, errorMsg));
    }
}
