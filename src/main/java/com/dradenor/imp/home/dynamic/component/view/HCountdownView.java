/*
 * Shows a horizontal hours:minutes:seconds countdown towards a deadline held in seconds since the
 * epoch. After inflation, callers set finishTime and an optional description, then call start().
 * start() passes the deadline to calculateCountdown, which stores the remaining seconds in
 * timeStamp. If more than one second remains, countDown shows the view and runs a one-second
 * CountDownTimer whose ticks format the time with secToTimes and unitFormat; otherwise the view is
 * hidden and finishCallback runs at once. The styling setters and the countdown write to the text
 * views looked up in onFinishInflate, so they need inflation to have finished first.
 */
package com.dradenor.imp.home.dynamic.component.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.util2.ViewUtils;

/**
 * 横版倒计时
 */
public final class HCountdownView extends ConstraintLayout {

    /**
     * Patch redirect passed to the PatchProxy.proxy calls below; when a call reports isSupported,
     * the method returns early (with the proxy's result where there is one) and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the newest timer is kept here; countDown cancels the previous one before replacing it,
     * and stop cancels it.
     */
    private CountDownTimer countDownTimer;
    private Function0<Unit> finishCallback;
    private Function0<Unit> startCallback;
    /**
     * Last formatted values in the order hours, minutes, seconds, rewritten on every tick.
     */
    private String[] times;
    private TextView delimiter1, delimiter2;
    private TextView countdownMin, countdownHour, countdownSec, countdownDescTv;
    /**
     * Remaining whole seconds written by calculateCountdown and read by countDown to size the
     * timer.
     */
    private long timeStamp;

    private String countdownDesc;
    /**
     * Deadline in epoch seconds, compared against System.currentTimeMillis() / 1000; start() does
     * nothing while it is null.
     */
    private Long finishTime;

    public final String getCountdownDesc() {
        return this.countdownDesc;
    }

    public final void setCountdownDesc(String countdownDesc) {
        this.countdownDesc = countdownDesc;
    }

    public final Long getFinishTime() {
        return this.finishTime;
    }

    public final void setFinishTime(Long t) {
        this.finishTime = t;
    }

    public final Function0<Unit> getStartCallback() {
        return this.startCallback;
    }

    public final void setStartCallback(Function0<Unit> callback) {
        this.startCallback = callback;
    }

    public final Function0<Unit> getFinishCallback() {
        return this.finishCallback;
    }

    public final void setFinishCallback(Function0<Unit> callback) {
        this.finishCallback = callback;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30287, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // These six views are looked up once here, and every later text, colour, size, bold and
        // background change goes through them.
        View descView = findViewById(R.id.feed_ad_course_countdown);
        this.countdownDescTv = (TextView) descView;
        View hourView = findViewById(R.id.feed_ad_course_countdown_hour);
        this.countdownHour = (TextView) hourView;
        View minuteView = findViewById(R.id.feed_ad_course_countdown_minute);
        this.countdownMin = (TextView) minuteView;
        View secondView = findViewById(R.id.feed_ad_course_countdown_second);
        this.countdownSec = (TextView) secondView;
        View split1View = findViewById(R.id.feed_ad_course_countdown_split1);
        this.delimiter1 = (TextView) split1View;
        View split2View = findViewById(R.id.feed_ad_course_countdown_split2);
        this.delimiter2 = (TextView) split2View;
    }

    public final void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a deadline, no timer is started and visibility and callbacks are left untouched.
        if (this.finishTime == null) {
            return;
        }
        TextView descTv = this.countdownDescTv;
        String desc = null;
        String currentDesc = this.countdownDesc;
        if (currentDesc != null) {
            desc = currentDesc;
        } else {
            // A null description is shown as empty text rather than left at its earlier value.
            desc = "";
        }
        descTv.setText(desc);
        Long deadline = this.finishTime;
        if (deadline != null) {
            calculateCountdown(deadline.longValue());
        } else {
            calculateCountdown(0);
        }
        TextStyleUtils.logError("countdownDesc:" + this.countdownDesc + ", finishTime:" + this.finishTime, null, 2, null);
    }

    public final TextView getDesTv() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30289, new Class[0], TextView.class);
        if (proxy.isSupported) {
            return (TextView) proxy.result;
        }
        TextView descTv = this.countdownDescTv;
        return descTv;
    }

    /**
     * Android's CountDownTimer.cancel does not call onFinish, so after stop the view stays visible
     * and finishCallback is not invoked.
     */
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void calculateCountdown(long deadline) {
        if (PatchProxy.proxy(new Object[]{new Long(deadline)}, this, changeQuickRedirect, false, 30291, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long end = deadline;
        // current time in seconds
        long currentSeconds = System.currentTimeMillis() / 1000;
        // For example, a deadline of 5000 s with the clock at 1400 s leaves 3600 s, which runs the
        // timer for one hour.
        long remaining = end - currentSeconds;
        this.timeStamp = remaining;
        // A remaining time of 1 s or less, including deadlines already past, hides the view and
        // fires finishCallback without starting a timer; 2 s or more starts the countdown.
        if (remaining > 1) {
            countDown();
        } else {
            ViewUtils.gone((View) this);
            if (this.finishCallback != null) {
                Function0<Unit> callback = this.finishCallback;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
        TextStyleUtils.logError("deadline:" + end + ",currentTime:" + currentSeconds + ",timeStamp:" + this.timeStamp, null, 2, null);
    }

    public final void countDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first keeps a restart from leaving two timers writing to the same text views.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The view is made visible and startCallback runs before the first tick arrives.
        ViewUtils.show((View) this);
        Function0<Unit> callback = this.startCallback;
        if (callback != null) {
            callback.invoke();
        }
        // Seconds are converted to milliseconds for the timer, which ticks every 1000 ms.
        long millisInFuture = this.timeStamp * 1000;
        final long interval = 1000;
        CountDownTimer timer = new CountDownTimer(millisInFuture, interval) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 30302, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Adding 0.5 before the cast rounds to the nearest second, so a tick that arrives
                // a few milliseconds late still shows the expected value: 3599400 ms becomes
                // 3599.9 and then 3599, while 3599600 ms becomes 3600.1 and then 3600.
                HCountdownView.this.times = HCountdownView.this.secToTimes((long) ((((float) millisUntilFinished) / 1000.0f) + 0.5f));
                int length = HCountdownView.this.times.length;
                // secToTimes always returns three entries, so index 0 goes to hours, 1 to minutes
                // and 2 to seconds.
                for (int i = 0; i < length; i++) {
                    if (i == 0) {
                        TextView hourTv = HCountdownView.this.countdownHour;
                        hourTv.setText((CharSequence) HCountdownView.this.times[0]);
                    } else if (i == 1) {
                        TextView minTv = HCountdownView.this.countdownMin;
                        minTv.setText((CharSequence) HCountdownView.this.times[1]);
                    } else if (i != 2) {
                        continue;
                    } else {
                        TextView secTv = HCountdownView.this.countdownSec;
                        secTv.setText((CharSequence) HCountdownView.this.times[2]);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30303, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // On natural expiry the view hides and fires finishCallback, the same outcome as
                // an already-expired deadline in calculateCountdown.
                ViewUtils.gone((View) HCountdownView.this);
                Function0<Unit> finishCallback = HCountdownView.this.getFinishCallback();
                if (finishCallback != null) {
                    finishCallback.invoke();
                }
            }
        };
        this.countDownTimer = timer;
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Splits a second count into padded two-digit strings. For example, 3725 gives 62 total
     * minutes, which is at least 60, so hours are 1, minutes 2 and seconds 3725 - 3600 - 120 = 5,
     * giving "01", "02", "05". A count of 125 has fewer than 60 minutes and gives "00", "02",
     * "05".
     */
    private final String[] secToTimes(long timer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timer)}, this, changeQuickRedirect, false, 30299, new Class[]{Long.TYPE}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        String[] result = {"00", "00", "00"};
        // Zero or negative counts show 00:00:00.
        if (timer <= 0) {
            result[0] = "00";
            result[1] = "00";
            result[2] = "00";
            return result;
        }
        int totalMinutes = (int) (timer / 60);
        if (totalMinutes < 60) {
            int seconds = (int) (timer % 60);
            result[0] = "00";
            result[1] = unitFormat(totalMinutes);
            result[2] = unitFormat(seconds);
        } else {
            int hours = totalMinutes / 60;
            // hours are capped at two digits
            if (hours > 99) {
                result[0] = "99";
                result[1] = "59";
                result[2] = "59";
                return result;
            }
            int minutes = totalMinutes % 60;
            result[0] = unitFormat(hours);
            result[1] = unitFormat(minutes);
            result[2] = unitFormat((int) ((timer - (hours * 3600)) - (minutes * 60)));
        }
        return result;
    }

    /**
     * Pads values 0 to 9 with a leading zero, so 7 becomes "07" and 42 stays "42"; negative
     * numbers are left unpadded.
     */
    private final String unitFormat(int num) {
        boolean isSingleDigit = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 30300, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (num >= 0 && num < 10) {
            isSingleDigit = true;
        }
        return isSingleDigit ? "0" + num : num + "";
    }

    /**
     * Colour is also applied to the two delimiter views, while size, bold and background change
     * only the three digit views.
     */
    public final void setCountdownTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 30292, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextView hourTv = this.countdownHour;
        setTextColor(hourTv, color);
        TextView minTv = this.countdownMin;
        setTextColor(minTv, color);
        TextView secTv = this.countdownSec;
        setTextColor(secTv, color);
        TextView split1Tv = this.delimiter1;
        setTextColor(split1Tv, color);
        TextView split2Tv = this.delimiter2;
        setTextColor(split2Tv, color);
    }

    public final void setCountDownTextSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 30293, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextView hourTv = this.countdownHour;
        hourTv.setTextSize(size);
        TextView minTv = this.countdownMin;
        minTv.setTextSize(size);
        TextView secTv = this.countdownSec;
        secTv.setTextSize(size);
    }

    public final void setCountDownTextBold(boolean bold) {
        if (PatchProxy.proxy(new Object[]{new Byte(bold ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 30294, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (bold) {
            TextView hourTv = this.countdownHour;
            ViewUtils.setBoldText(hourTv);
            TextView minTv = this.countdownMin;
            ViewUtils.setBoldText(minTv);
            TextView secTv = this.countdownSec;
            ViewUtils.setBoldText(secTv);
            return;
        }
        TextView hourTv = this.countdownHour;
        ViewUtils.clearBoldText(hourTv);
        TextView minTv = this.countdownMin;
        ViewUtils.clearBoldText(minTv);
        TextView secTv = this.countdownSec;
        ViewUtils.clearBoldText(secTv);
    }

    public final void setCountDownTextBackground(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 30295, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextView hourTv = this.countdownHour;
        setBackground(hourTv, color);
        TextView minTv = this.countdownMin;
        setBackground(minTv, color);
        TextView secTv = this.countdownSec;
        setBackground(secTv, color);
    }

    private final void setBackground(TextView textView, int tColor) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(tColor)}, this, changeQuickRedirect, false, 30296, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each digit view gets its own drawable: shape 0 is GradientDrawable.RECTANGLE, with
        // corners rounded by 3 units that ViewUtils.numberToPx converts to pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(ViewUtils.numberToPx((Number) 3));
        gradientDrawable.setColor(tColor);
        textView.setBackground((Drawable) gradientDrawable);
    }

    private final void setTextColor(TextView textView, int color) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(color)}, this, changeQuickRedirect, false, 30297, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        textView.setTextColor(color);
    }

    public HCountdownView(Context context) {
        this(context, null);
    }

    public HCountdownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Starts the formatted values at zero so times holds three entries before the first tick.
        this.times = new String[]{"00", "00", "00"};
    }

}
