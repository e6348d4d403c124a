package com.dradenor.yike.mvp.plugin.timer.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.widget.SizeChangeFrameLayout;
import com.dradenor.yike.mvp.plugin.timer.format.TimeFormatter;

/**
 * The teacher's countdown timer drawn over the courseware. The timer text sits at the position the
 * teacher chose (already scaled to this view); while running it counts down once a second.
 */
public class TimerView extends SizeChangeFrameLayout {
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingSeconds;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (remainingSeconds > 0) {
                remainingSeconds--;
            }
            showTime();
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public TimerView(LiveBaseActivity activity) {
        super(activity);
        timeText = new TextView(activity);
        timeText.setTextColor(Color.WHITE);
        timeText.setBackgroundColor(0x99000000);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextSize(18);
        timeText.setPadding(16, 8, 16, 8);
        addView(timeText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showTime();
    }

    /** A new timer of {@code seconds}, shown but not yet running. */
    public void startTimer(long seconds, int x, int y) {
        stop();
        remainingSeconds = Math.max(0, seconds);
        showTime();
        moveTimer(x, y);
    }

    public void moveTimer(int x, int y) {
        timeText.setTranslationX(x);
        timeText.setTranslationY(y);
    }

    /**
     * Runs a timer of {@code seconds} of which {@code elapsed} have already gone; a restored timer
     * (replayed after a reconnect) picks up the same way.
     */
    public void playTimer(long seconds, long elapsed, boolean restore, int x, int y) {
        stop();
        remainingSeconds = Math.max(0, seconds - Math.max(0, elapsed));
        showTime();
        moveTimer(x, y);
        runTimerDraw(remainingSeconds);
    }

    /** Resumes counting from {@code seconds} left. */
    public void runTimerDraw(long seconds) {
        stop();
        remainingSeconds = Math.max(0, seconds);
        showTime();
        if (remainingSeconds > 0) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void pauseTimer(long seconds, int x, int y) {
        stop();
        remainingSeconds = Math.max(0, seconds);
        showTime();
        moveTimer(x, y);
    }

    public void resetTimer(long seconds, long elapsed, int x, int y) {
        pauseTimer(Math.max(0, seconds - Math.max(0, elapsed)), x, y);
    }

    /** The timer stopped at zero, drawn at its position. */
    public void stateTimer(int x, int y) {
        pauseTimer(0, x, y);
    }

    public boolean isRunning() {
        return running;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        timeText.setText(TimeFormatter.instance.formatSeconds((int) Math.min(Integer.MAX_VALUE, remainingSeconds)));
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
