/*
 * Hooks a tick listener onto the host's sell timer and, on the first tick that reports no seconds
 * left, stops the timer and calls the host's onCountEnd once. Stopping asks the host for its timer
 * again each time, so it stops whatever timer the host returns then.
 */
package com.baidu.homework.livecommon.unviewcountdown;

import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.syronix.common.logger.Logger;

/**
 * Counts an auditing student's time in a room without showing it, and tells the host when it is
 * up.
 */
public class CountDownLonelyPlugin {
    public static final Logger logger = new Logger("CountDownLonelyPlugin", true);

    private final LonelyCountDownParams params;
    private final LonelyCountDownHost host;
    /**
     * Set on the first zero tick so that onCountEnd runs only once.
     */
    private boolean ended;

    public CountDownLonelyPlugin(LonelyCountDownParams params, LonelyCountDownHost host) {
        this.params = params;
        this.host = host;
        SellCountDownTimer timer = host == null ? null : host.getTimer();
        if (timer != null) {
            // Replaces any listener already set on that timer, since the timer holds only one.
            timer.setOnTickListener(secondsLeft -> {
                if (secondsLeft <= 0 && !ended) {
                    ended = true;
                    stop();
                    logger.e("onCountEnd", "lesson " + (params == null ? 0 : params.lessonId));
                    host.onCountEnd();
                }
            });
        }
    }

    public void stop() {
        SellCountDownTimer timer = host == null ? null : host.getTimer();
        if (timer != null) {
            timer.stop();
        }
    }

    /** The lesson ended: counting stops. */
    public void onLessonEnd() {
        stop();
    }
}
