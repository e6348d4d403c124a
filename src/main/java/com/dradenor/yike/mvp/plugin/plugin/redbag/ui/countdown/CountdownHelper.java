/*
 * Runs a five-second countdown in one-second steps and reports each remaining whole second to a
 * TickListener. start restarts the same timer instance. stop cancels it and drops the listener, so
 * ticks from any later start reach no one.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui.countdown;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountdownHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TickListener listener;
    /**
     * Created once per helper with 5000 ms in total and a 1000 ms interval, and every start reuses
     * this instance.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 47044, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Whole seconds left, truncated: 4999 ms gives 4 and 999 ms gives 0. The clamp below
            // only catches negative input.
            int countdown = (int) (millisUntilFinished / 1000L);
            if (countdown < 0) {
                countdown = 0;
            }

            if (listener != null) {
                listener.onTick2(countdown);
            }
            // Reaching zero cancels the timer here, because onFinish does nothing and the listener
            // only ever hears onTick2.
            if (countdown == 0) {
                timer.cancel();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    public interface TickListener {
        void onTick2(int tick);
    }

    public CountdownHelper(TickListener callback) {
        listener = callback;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first means a call while the timer is running restarts the countdown from
        // five seconds.
        timer.cancel();
        timer.start();
    }

    /** Same as {@link #stop()}: no more ticks reach the listener. */
    public void release() {
        stop();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Once the listener is cleared, the null check in onTick turns any later tick into a
        // no-op.
        timer.cancel();
        listener = null;
    }
}
