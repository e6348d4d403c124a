/*
 * Wraps a ResultListener so that each of its five result callbacks is delivered on the thread
 * owned by a TaskExecutor. Each public onResult method packs its arguments into a lambda and hands
 * it to postOrRun. postOrRun runs the lambda at once when the caller is already on the executor's
 * thread and posts it otherwise. The lambda calls a static dispatch helper that forwards the same
 * arguments to the wrapped callback. The wrapper holds no state beyond the executor and the
 * delegate, both fixed at construction.
 */
package com.dradenor.voice.v1.evaluate.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.thread.TaskExecutor;
import com.dradenor.voice.v1.evaluate.core.callback.Evaluator;
import com.dradenor.voice.v1.evaluate.core.callback.ResultListener;

/**
 * 线程切换的回调包装类
 */
public final class ThreadSwitchingCallback implements ResultListener {

    /**
     * Robust patch slot; while it is empty every PatchProxy check falls through to the normal
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TaskExecutor taskExecutor;
    private final ResultListener callback;

    /**
     * Both references are stored as given, and every callback dereferences them, so neither may be
     * null.
     */
    public ThreadSwitchingCallback(TaskExecutor taskExecutor, ResultListener callback) {
        this.taskExecutor = taskExecutor;
        this.callback = callback;
    }

    /**
     * On the executor thread the delegate runs synchronously before this method returns; from any
     * other thread the call returns at once and delivery happens only when the executor runs the
     * posted task.
     */
    private void postOrRun(final Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 35333, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (taskExecutor.isCurrentThread()) {
            runnable.run();
        } else {
            taskExecutor.post(runnable);
        }
    }

    /**
     * Static forwarder with its own patch hook, so a patch can replace delivery separately from
     * the public method that scheduled it.
     */
    private static void dispatchOnResult6(ThreadSwitchingCallback self, Evaluator evaluator) {
        if (PatchProxy.proxy(new Object[]{self, evaluator}, null, changeQuickRedirect, true, 35339, new Class[]{ThreadSwitchingCallback.class, Evaluator.class}, Void.TYPE).isSupported) {
            return;
        }
        self.callback.onResult6(evaluator);
    }

    @Override
    public void onResult6(final Evaluator evaluator) {
        if (PatchProxy.proxy(new Object[]{evaluator}, this, changeQuickRedirect, false, 35334, new Class[]{Evaluator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The lambda captures the evaluator reference, not a copy, so the delegate sees the object
        // as it is when the task runs.
        postOrRun(() -> dispatchOnResult6(this, evaluator));
    }

    private static void dispatchOnResult2(ThreadSwitchingCallback self, Evaluator evaluator, int code, String error) {
        if (PatchProxy.proxy(new Object[]{self, evaluator, Integer.valueOf(code), error}, null, changeQuickRedirect, true, 35340, new Class[]{ThreadSwitchingCallback.class, Evaluator.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        self.callback.onResult2(evaluator, code, error);
    }

    @Override
    public void onResult2(final Evaluator evaluator, final int code, final String error) {
        if (PatchProxy.proxy(new Object[]{evaluator, Integer.valueOf(code), error}, this, changeQuickRedirect, false, 35335, new Class[]{Evaluator.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // code and error are captured as final values, so the delegate receives exactly what was
        // passed even when delivery is deferred.
        postOrRun(() -> dispatchOnResult2(this, evaluator, code, error));
    }

    private static void dispatchOnResult5(ThreadSwitchingCallback self, Evaluator evaluator, EvaluateData result) {
        if (PatchProxy.proxy(new Object[]{self, evaluator, result}, null, changeQuickRedirect, true, 35341, new Class[]{ThreadSwitchingCallback.class, Evaluator.class, EvaluateData.class}, Void.TYPE).isSupported) {
            return;
        }
        self.callback.onResult5(evaluator, result);
    }

    @Override
    public void onResult5(final Evaluator evaluator, final EvaluateData result) {
        if (PatchProxy.proxy(new Object[]{evaluator, result}, this, changeQuickRedirect, false, 35336, new Class[]{Evaluator.class, EvaluateData.class}, Void.TYPE).isSupported) {
            return;
        }
        // EvaluateData is captured by reference, so changes made to it after this call and before
        // a posted task runs are visible to the delegate.
        postOrRun(() -> dispatchOnResult5(this, evaluator, result));
    }

    private static void dispatchOnResult4(ThreadSwitchingCallback self, Evaluator evaluator, EvaluateData result, String detailInfo) {
        if (PatchProxy.proxy(new Object[]{self, evaluator, result, detailInfo}, null, changeQuickRedirect, true, 35342, new Class[]{ThreadSwitchingCallback.class, Evaluator.class, EvaluateData.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        self.callback.onResult4(evaluator, result, detailInfo);
    }

    @Override
    public void onResult4(final Evaluator evaluator, final EvaluateData result, final String detailInfo) {
        if (PatchProxy.proxy(new Object[]{evaluator, result, detailInfo}, this, changeQuickRedirect, false, 35337, new Class[]{Evaluator.class, EvaluateData.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // All three arguments travel in one task, so the delegate receives the result and its
        // detailInfo in a single call.
        postOrRun(() -> dispatchOnResult4(this, evaluator, result, detailInfo));
    }

    private static void dispatchOnResult3(ThreadSwitchingCallback self, Evaluator evaluator, int code) {
        if (PatchProxy.proxy(new Object[]{self, evaluator, Integer.valueOf(code)}, null, changeQuickRedirect, true, 35343, new Class[]{ThreadSwitchingCallback.class, Evaluator.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        self.callback.onResult3(evaluator, code);
    }

    @Override
    public void onResult3(final Evaluator evaluator, final int code) {
        if (PatchProxy.proxy(new Object[]{evaluator, Integer.valueOf(code)}, this, changeQuickRedirect, false, 35338, new Class[]{Evaluator.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The int code is boxed only for the patch hook; the lambda itself captures the primitive.
        postOrRun(() -> dispatchOnResult3(this, evaluator, code));
    }
}
