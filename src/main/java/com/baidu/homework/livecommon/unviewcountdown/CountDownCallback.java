package com.baidu.homework.livecommon.unviewcountdown;

import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;

/**
 * The room side of the ad countdown: the sell timer that counts, and what happens when it ends.
 */
public abstract class CountDownCallback implements LonelyCountDownHost {
    public abstract void onCountDownFinished();

    public abstract SellCountDownTimer getSellCountDownTimer();

    @Override
    public void onCountEnd() {
        onCountDownFinished();
    }

    @Override
    public SellCountDownTimer getTimer() {
        return getSellCountDownTimer();
    }
}
