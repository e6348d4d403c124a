/*
 * Shows the score in a TextView. setScore() records the target, and while the counter is started
 * each change animates the text from the last shown value to the target over COUNT_MILLIS. stop()
 * jumps straight to the target, and release() also drops the view.
 */
package com.syronix.airclass.live.plugin.controller.helper;

import android.animation.ValueAnimator;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * The student's score in the control bar; a new score counts up from the old one while the bar is
 * showing.
 */
public class ScoreCounter {

    static final long COUNT_MILLIS = 800L;

    private final FragmentActivity activity;
    private TextView scoreView;
    private final long courseId;
    private final String coverUrl;
    private int shown;
    private int target;
    private boolean running;
    private ValueAnimator animator;

    public ScoreCounter(FragmentActivity activity, TextView scoreView, long courseId, String coverUrl) {
        this.activity = activity;
        this.scoreView = scoreView;
        this.courseId = courseId;
        this.coverUrl = coverUrl;
    }

    public void setScore(int score) {
        target = score;
        if (running) {
            count();
        }
    }

    public int getScore() {
        return target;
    }

    public void start() {
        running = true;
        count();
    }

    /**
     * Counting starts from shown rather than the old target, so a score that arrives mid-count
     * continues from the number on screen. For example, a count from 10 to 50 that is at 30 when
     * the target becomes 80 then counts from 30 to 80.
     */
    private void count() {
        if (scoreView == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(shown, target);
        animator.setDuration(COUNT_MILLIS);
        animator.addUpdateListener(a -> {
            shown = (int) a.getAnimatedValue();
            if (scoreView != null) {
                scoreView.setText(String.valueOf(shown));
            }
        });
        animator.start();
    }

    public void stop() {
        running = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With the animation cancelled, the view is set to the final value at once.
        shown = target;
        if (scoreView != null) {
            scoreView.setText(String.valueOf(shown));
        }
    }

    public void release() {
        stop();
        scoreView = null;
    }
}
