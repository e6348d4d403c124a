package com.baidu.homework.livecommon.sellcountdown;

import android.view.ViewGroup;

/**
 * The room side of a trial countdown: where it shows, the timer it follows, and what happens when
 * the time is up.
 */
public abstract class SellCountDownHost {
    /** Where the countdown shows. */
    public abstract ViewGroup getContainer();

    /** The timer counting the trial time. */
    public abstract SellCountDownTimer getTimer();

    public boolean isEnabled() {
        return true;
    }

    /** Whether the teacher's video shows now (the countdown sits beside it). */
    public boolean isVideoShowing() {
        return false;
    }

    /** The trial time is up. */
    public void onCountEnd() {
        onFinish();
    }

    public void onFinish() {
    }

    /** The student asked to enter the room again. */
    public void onReEnter() {
        onRejoin();
    }

    public void onRejoin() {
    }
}
