/*
 * Drives a per-second countdown on an Android CountDownTimer and reports each tick as formatted
 * text. start stores the mode and three callbacks, then setRemainingSeconds either creates a timer
 * or finishes at once. startTimer cancels any earlier timer, fires the start callback and
 * schedules ticks every 100 ms. Each tick rounds the remaining milliseconds to seconds, splits
 * them with toTimeParts into zero-padded hour, minute and second strings, and passes "mm:ss" or
 * "hh:mm:ss" to the tick callback. finish, reached from the timer's end or directly, cancels the
 * timer and runs the finish callback.
 */
package com.dradenor.imp.util;

import kotlin.Unit;

import android.os.CountDownTimer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.util2.TextStyleUtils;

public final class CountDownController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion COMPANION = new Companion(null);
    /**
     * The three callbacks are optional; each is null-checked before it is invoked, and start
     * replaces all of them together.
     */
    private Function0<Unit> finishCallback;
    private Function0<Unit> startCallback;
    private Function1<? super String, Unit> tickCallback;
    /**
     * Only one timer is kept; startTimer cancels the previous one before replacing it, so a
     * restart never leaves two timers ticking.
     */
    private CountDownTimer timer;
    /**
     * Whole seconds; startTimer multiplies by 1000 for the timer's duration.
     */
    private long remainingSeconds;
    private int mode = 1;  // 1: 显示 分:秒；其他: 显示 时:分:秒
    /**
     * Latest split of the remaining time as hours, minutes and seconds, each two characters long
     * for values below 100.
     */
    private String[] timeParts = new String[]{"00", "00", "00"};

    /**
     * These static accessors let the anonymous timer in startTimer read and write this
     * controller's private mode, time parts and tick callback, and reach its split method.
     */
    public static final int getMode(CountDownController controller) {
        return controller.mode;
    }

    public static final void setTimeParts(CountDownController controller, String[] strArr) {
        controller.timeParts = strArr;
    }

    public static final String[] splitTime(CountDownController controller, long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{controller, new Long(j)}, null, changeQuickRedirect, true, 30782, new Class[]{CountDownController.class, Long.TYPE}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        return controller.toTimeParts(j);
    }

    public static final String[] getTimeParts(CountDownController controller) {
        return controller.timeParts;
    }

    public static final Function1 getTickCallback(CountDownController controller) {
        return controller.tickCallback;
    }

    /**
     * 开始倒计时
     * @param i 倒计时模式：1-只显示分秒，其他-显示时分秒
     */
    public final void start(int i, long j, Function0<Unit> function0, Function1<? super String, Unit> callback, Function0<Unit> function02) {
        Object[] objArr = {new Integer(i), new Long(j), function0, callback, function02};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 30773, new Class[]{Integer.TYPE, Long.TYPE, Function0.class, Function1.class, Function0.class}, Void.TYPE).isSupported) {
            return;
        }
        // start overwrites the mode and every callback even while a timer runs; the new duration
        // then cancels the old timer in startTimer or finishes immediately.
        this.mode = i;
        this.startCallback = function0;
        this.tickCallback = callback;
        this.finishCallback = function02;
        setRemainingSeconds(j);
    }

    /**
     * 停止倒计时
     */
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling neither clears the field nor runs the finish callback, so after stop nothing
        // more is reported; the log below runs whenever a timer has ever been created.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (this.timer != null) {
            TextStyleUtils.logError("停止倒计时", null, 2, null);
        }
    }

    /**
     * 倒计时结束回调
     */
    public final void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // finish is reached from the timer's onFinish and from setRemainingSeconds for short
        // durations; cancelling first stops an early call from letting the timer keep ticking.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Function0<Unit> function0 = this.finishCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    private final void setRemainingSeconds(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 30778, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.remainingSeconds = j;
        // Only durations above one second start a timer: 1, 0 or any negative value calls finish
        // at once without the start callback, while 2 runs a 2000 ms timer.
        if (j > 1) {
            startTimer();
        } else {
            finish();
        }
    }

    private final void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The start callback runs each time a timer is created, before the first tick.
        Function0<Unit> function0 = this.startCallback;
        if (function0 != null) {
            function0.invoke();
        }
        // The duration is remainingSeconds × 1000 ms and ticks arrive every 100 ms, so the tick
        // callback receives the same text several times per second.
        CountDownTimer newCountDownTimer = new CountDownTimer(this.remainingSeconds * 1000, 100) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTick(long j) {
                String str;
                if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 30783, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Rounds the remaining milliseconds to the nearest second by adding 0.5 before
                // truncating: 65,400 ms gives 65.9 and thus 65 s, while 65,500 ms gives 66 s.
                setTimeParts(CountDownController.this, CountDownController.splitTime(CountDownController.this, (long) ((((float) j) / 1000) + 0.5f)));
                // Mode 1 drops the hour part: 3,725 s splits to 01, 02, 05 and shows as "02:05",
                // while any other mode shows "01:02:05".
                if (CountDownController.getMode(CountDownController.this) == 1) {
                    str = CountDownController.getTimeParts(CountDownController.this)[1] + ':' + CountDownController.getTimeParts(CountDownController.this)[2];
                } else {
                    str = CountDownController.getTimeParts(CountDownController.this)[0] + ':' + CountDownController.getTimeParts(CountDownController.this)[1] + ':' + CountDownController.getTimeParts(CountDownController.this)[2];
                }
                Function1 tickCallback = CountDownController.getTickCallback(CountDownController.this);
                if (tickCallback != null) {
                    tickCallback.invoke(str);
                }
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30784, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Routes the timer's natural end through finish, so the finish callback runs the
                // same way as for durations finished at once.
                CountDownController.this.finish();
            }
        };
        this.timer = newCountDownTimer;
        if (newCountDownTimer != null) {
            newCountDownTimer.start();
        }
    }

    private final String[] toTimeParts(long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 30780, new Class[]{Long.TYPE}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String[] strArr = {"00", "00", "00"};
        // 处理负数和0的情况
        if (j <= 0) {
            strArr[0] = "00";
            strArr[1] = "00";
            strArr[2] = "00";
            return strArr;
        }

        // Under an hour, 125 s is 2 minutes and 5 seconds, giving 00, 02, 05.
        int i = (int) (j / 60);
        if (i < 60) {
            int i2 = (int) (j % 60);
            strArr[0] = "00";
            strArr[1] = padTwoDigits(i);
            strArr[2] = padTwoDigits(i2);
        } else {
            // From an hour up, 3,725 s is 62 minutes, so 1 hour and 2 minutes; the seconds are
            // what remains, 3,725 − 3,600 − 120 = 5.
            int i3 = i / 60;
            // 处理超过99小时的情况
            if (i3 > 99) {
                // From 360,000 s (100 hours) upward the result is clamped to 99, 59, 59; exactly
                // 359,999 s still computes to 99, 59, 59.
                strArr[0] = "99";
                strArr[1] = "59";
                strArr[2] = "59";
                return strArr;
            }
            int i4 = i % 60;
            strArr[0] = padTwoDigits(i3);
            strArr[1] = padTwoDigits(i4);
            strArr[2] = padTwoDigits((int) (j - ((i3 * 60) * 60)) - (i4 * 60));
        }
        return strArr;
    }

    private final String padTwoDigits(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 30781, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only 0 to 9 get a leading zero, so 7 becomes "07" while 42 and 99 stay as they are;
        // negative numbers are not padded.
        if (i >= 0 && i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    /**
     * Holds no members; the public constructor takes a DefaultConstructorMarker only to forward to
     * the private one, which lets COMPANION be built with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
