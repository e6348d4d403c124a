package com.baidu.homework.livecommon.unviewcountdown;

import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;

/**
 * The room side of the audit countdown: the timer that counts (shared with the sell countdown)
 * and what happens when the audit time is used up.
 */
public interface LonelyCountDownHost {
    void onCountEnd();

    SellCountDownTimer getTimer();
}
