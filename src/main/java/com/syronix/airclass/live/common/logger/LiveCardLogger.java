/*
 * Writes mic-session lines through its own tagged Logger, and prefix puts the presenter's lesson,
 * the signal number and the message id in front of each one. Every method here writes at the error
 * level. They differ only in the tag ("action", "sign" or "status") and in the text after the
 * prefix.
 */
package com.syronix.airclass.live.common.logger;

import com.syronix.airclass.live.plugin.mic.base.MicPresenter;
import com.syronix.common.logger.Logger;

/**
 * Log of a mic session's steps, tagged with the lesson and the signal being handled.
 */
public final class LiveCardLogger {

    private static final Logger LOGGER = new Logger("MicCard", true);

    private LiveCardLogger() {
    }

    private static String prefix(MicPresenter presenter, int signNo, long msgId) {
        // A null presenter gives lesson 0, so the line is still written instead of failing.
        long lessonId = presenter == null ? 0 : presenter.mLessonId;
        return "[lesson=" + lessonId + " sign=" + signNo + " msg=" + msgId + "] ";
    }

    public static void logAction(MicPresenter presenter, int signNo, long msgId, String action) {
        LOGGER.e("action", prefix(presenter, signNo, msgId) + action);
    }

    public static void logSign(MicPresenter presenter, int signNo, long msgId) {
        LOGGER.e("sign", prefix(presenter, signNo, msgId) + "received");
    }

    public static void logStatus(MicPresenter presenter, int signNo, long msgId, String status) {
        LOGGER.e("status", prefix(presenter, signNo, msgId) + status);
    }

    public static void logStatusRefresh(MicPresenter presenter, int signNo, long msgId) {
        LOGGER.e("status", prefix(presenter, signNo, msgId) + "refresh");
    }
}
