/*
 * Shows a clock that counts up once per second from a given number of seconds, drawing each digit
 * and the colon as separately styled spans in a TextView. showTime stores the view and start value
 * and restarts a daemon Timer. Each tick hops to the UI thread, adds one to elapsedSeconds and
 * calls renderTime again without restarting the timer. stop cancels the timer and clears the
 * activity, after which every render returns at once, so a presenter cannot be started again after
 * stop.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.countdown;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.baidu.homework.livecommon.span.SpanBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.ThemeColorUtils;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter that renders a ticking elapsed-time clock into a text view.
 */
public class CountdownPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Padding passed to every digit and colon span; it is read at each render, so a change shows
     * from the next tick.
     */
    private int paddingLeft = 2;
    private int paddingRight = 2;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The value on screen; each tick adds one, and stop resets it to 0.
     */
    private long elapsedSeconds;
    private LiveTestController testPlugin;
    /**
     * Builder of the text last applied; clearText releases it before each rebuild.
     */
    private SpanBuilder textBuilder;
    private TextView timeView;
    private Activity activity;

    public CountdownPresenter(LiveTestController plugin) {
        this.testPlugin = plugin;
        // Taken from the controller's inherited activity field; this is the only place it is set,
        // so once stop nulls it the presenter stays inert.
        this.activity = plugin.activity;
    }

    /**
     * Restarts the timer, so the first tick, one second later, shows seconds + 1.
     */
    public void showTime(TextView textView, long seconds) {
        if (PatchProxy.proxy(new Object[]{textView, new Long(seconds)}, this, changeQuickRedirect, false, 46661, new Class[]{TextView.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        renderTime(textView, seconds, true);
    }

    public void setPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    public void setPaddingRight(int padding) {
        this.paddingRight = padding;
    }

    /**
     * Renders the formatted time text into the target view.
     */
    private void renderTime(TextView textView, long seconds, boolean isRestart) {
        // Returns without effect after stop (activity null) or when the view is null, which also
        // halts ticks queued after stop.
        if (PatchProxy.proxy(new Object[]{textView, new Long(seconds), new Byte(isRestart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46662, new Class[]{TextView.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || activity == null || textView == null) {
            return;
        }
        this.timeView = textView;
        this.elapsedSeconds = seconds;
        // Ticks pass false so the timer isn't rescheduled every second.
        if (isRestart) {
            startTimer();
        }
        clearText();
        // Zero or negative input shows 00:00 with no hour part.
        if (seconds <= 0) {
            textBuilder = new SpanBuilder();
            textBuilder.append(" ");
            appendDigit(textBuilder, "0");
            textBuilder.append(" ");
            appendDigit(textBuilder, "0");
            textBuilder.append(" ");
            appendColon(textBuilder);
            textBuilder.append(" ");
            appendDigit(textBuilder, "0");
            textBuilder.append(" ");
            appendDigit(textBuilder, "0");
            textBuilder.applyTo(activity, textView);
            return;
        }
        // Example: 75 s gives 0 h, 1 min and 15 s; 3725 s gives 62 total minutes, so 1 h, 2 min
        // and 3725 - 3600 - 120 = 5 s.
        long totalMinutes = seconds / 60;
        long hours;
        long minutes;
        long secs;
        if (totalMinutes < 60) {
            hours = 0;
            minutes = totalMinutes;
            secs = seconds % 60;
        } else {
            hours = totalMinutes / 60;
            minutes = totalMinutes % 60;
            secs = seconds - hours * 3600 - minutes * 60;
        }

        String hourText = String.valueOf(hours);
        String minuteText = String.valueOf(minutes);
        String secondText = String.valueOf(secs);

        clearText();
        textBuilder = new SpanBuilder();
        textBuilder.append(" ");

        // Hours appear only when non-zero and are not padded, with one span per digit, so 3725 s
        // reads 1:02:05.
        if (hours > 0) {
            int hourLength = hourText.length();
            for (int i = 0; i < hourLength; ++i) {
                appendDigit(textBuilder, String.valueOf(hourText.charAt(i)));
                textBuilder.append(" ");
            }
            appendColon(textBuilder);
            textBuilder.append(" ");
        }

        if (minutes > 0) {
            // Minutes are below 60 here, so they have at most two digits; a single digit gets a
            // leading 0, e.g. 1 becomes 01.
            if (minutes / 10 > 0) {
                int minuteLength = minuteText.length();
                for (int i = 0; i < minuteLength; ++i) {
                    appendDigit(textBuilder, String.valueOf(minuteText.charAt(i)));
                    textBuilder.append(" ");
                }
            } else {
                appendDigit(textBuilder, "0");
                textBuilder.append(" ");
                appendDigit(textBuilder, minuteText);
                textBuilder.append(" ");
            }
        } else {
            appendDigit(textBuilder, "0");
            textBuilder.append(" ");
            appendDigit(textBuilder, "0");
            textBuilder.append(" ");
        }
        appendColon(textBuilder);
        textBuilder.append(" ");

        // Seconds are padded the same way; the one-digit and zero branches add no trailing space,
        // but the two-digit branch does.
        if (secs > 0) {
            if (secs / 10 > 0) {
                int secondLength = secondText.length();
                for (int i = 0; i < secondLength; ++i) {
                    appendDigit(textBuilder, String.valueOf(secondText.charAt(i)));
                    textBuilder.append(" ");
                }
            } else {
                appendDigit(textBuilder, "0");
                textBuilder.append(" ");
                appendDigit(textBuilder, secondText);
            }
        } else {
            appendDigit(textBuilder, "0");
            textBuilder.append(" ");
            appendDigit(textBuilder, "0");
        }
        textBuilder.applyTo(activity, textView);
    }

    private void appendDigit(SpanBuilder builder, String digit) {
        if (PatchProxy.proxy(new Object[]{builder, digit}, this, changeQuickRedirect, false, 46663, new Class[]{SpanBuilder.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each digit gets a fixed background colour and the theme colour for the controller's
        // activity and type, with the current paddings.
        builder.append(digit)
                .setSpanStyle(Color.parseColor("#1a4cc760"), ThemeColorUtils.getThemeColor(testPlugin.activity, testPlugin.type), paddingLeft, paddingRight);
    }

    private void appendColon(SpanBuilder builder) {
        if (PatchProxy.proxy(new Object[]{builder}, this, changeQuickRedirect, false, 46664, new Class[]{SpanBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The colon uses the theme colour too, but with a different fixed background.
        builder.append(":")
                .setSpanStyle(Color.parseColor("#00000000"), ThemeColorUtils.getThemeColor(testPlugin.activity, testPlugin.type), paddingLeft, paddingRight);
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels any earlier timer and task first, so only one ticks at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Daemon timer, so it does not keep the process alive; the first run is after one second,
        // then every second.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46669, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // activity is null after stop, so a tick that slipped past cancel does nothing.
                if (activity == null) {
                    return;
                }
                // The view is updated on the UI thread, and the count is bumped there just before
                // rendering.
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46670, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        elapsedSeconds = elapsedSeconds + 1;
                        renderTime(timeView, elapsedSeconds, false);
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void clearText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (textBuilder != null) {
            // Clears the spans and text of the old spannable before dropping the builder.
            textBuilder.getSpannable().clearSpans();
            textBuilder.getSpannable().clear();
            textBuilder = null;
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the count, detaches the view and cancels the timer; nulling activity at the end
        // makes any later render, including a queued tick or a new showTime, return at once.
        elapsedSeconds = 0;
        timeView = null;
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
        clearText();
        activity = null;
    }
}
