/*
 * Registers on the host's timer when built and draws the first value at once. Each tick writes the
 * time left as mm:ss into a label at the top-end corner of the host's container. The first tick at
 * or below zero stops the timer, logs, and calls the host's onCountEnd. The ended flag makes that
 * happen only once until reset. onLessonEnd stops the timer and removes the label through reset.
 */
package com.baidu.homework.livecommon.sellcountdown;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.common.logger.Logger;

import java.util.Locale;

/**
 * Shows the trial time left (mm:ss) in the room while the host's timer counts, and tells the host
 * when it is up.
 */
public class SellCountDownPlugin {
    public static final Logger logger = new Logger("SellCountDownPlugin", true);

    private final transient SellCountDownParams params;
    private final transient SellCountDownHost host;
    private transient TextView label;
    private boolean ended;

    public SellCountDownPlugin(SellCountDownParams params, SellCountDownHost host) {
        this.params = params;
        this.host = host;
        SellCountDownTimer timer = host == null ? null : host.getTimer();
        if (timer != null) {
            timer.setOnTickListener(this::onTick);
            // Draws the starting value at once instead of waiting for the first tick.
            onTick(timer.getRemainingTime());
        }
    }

    private void onTick(int secondsLeft) {
        // A disabled host gets neither label updates nor the end call.
        if (host == null || !host.isEnabled()) {
            return;
        }
        show(secondsLeft);
        // The ended flag keeps later ticks at or below zero from stopping the timer and notifying
        // the host again.
        if (secondsLeft <= 0 && !ended) {
            ended = true;
            SellCountDownTimer timer = host.getTimer();
            if (timer != null) {
                timer.stop();
            }
            logger.e("onCountEnd", "lesson " + (params == null ? 0 : params.lessonId));
            host.onCountEnd();
        }
    }

    private void show(int secondsLeft) {
        ViewGroup container = host.getContainer();
        if (container == null) {
            return;
        }
        // A new label is made when none exists, when it was removed, or when the container
        // changed, so the text always lands in the current container.
        if (label == null || label.getParent() != container) {
            label = new TextView(container.getContext());
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0x99000000);
            int pad = DensityUtil.dp2px(6f);
            label.setPadding(pad, pad / 2, pad, pad / 2);
            container.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // Negative values show as 00:00; for example, 125 seconds gives 02:05.
        int s = Math.max(0, secondsLeft);
        label.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }

    public boolean isShowing() {
        return label != null && label.getParent() != null;
    }

    public boolean isCountingDown() {
        SellCountDownTimer timer = host == null ? null : host.getTimer();
        return timer != null && timer.isRunning();
    }

    /** Shown again above a more-menu that opened over it. */
    public void onMoreMenuOpen() {
        if (label != null) {
            label.bringToFront();
        }
    }

    public void onMoreMenuUpdate() {
        onMoreMenuOpen();
    }

    /** The lesson ended: the countdown stops and goes away. */
    public void onLessonEnd() {
        SellCountDownTimer timer = host == null ? null : host.getTimer();
        if (timer != null) {
            timer.stop();
        }
        reset();
    }

    public void reset() {
        // Clearing ended lets a later countdown reach its end call again.
        if (label != null && label.getParent() instanceof ViewGroup) {
            ((ViewGroup) label.getParent()).removeView(label);
        }
        label = null;
        ended = false;
    }
}
