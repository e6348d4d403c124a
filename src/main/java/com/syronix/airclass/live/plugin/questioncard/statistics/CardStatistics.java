/*
 * Times how long a question card stays shown and logs it per lesson. prepare() records the start,
 * mark() records the signal id, and reset() logs the elapsed time with both and then clears the
 * start. All of the state is static, so only one card is timed at a time.
 */
package com.syronix.airclass.live.plugin.questioncard.statistics;

import com.baidu.homework.common.stat.ActionLogger;
import com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData;

/**
 * Statistics of a question card: when it was shown and closed, per signal.
 */
public final class CardStatistics {

    private static long shownAt;
    /**
     * The id of the most recent signal, which reset() logs.
     */
    private static int lastMark;

    private CardStatistics() {
    }

    public static void mark(CardInputData data, int msgId) {
        lastMark = msgId;
    }

    public static void prepare(CardInputData data) {
        shownAt = System.currentTimeMillis();
    }

    public static void reset(CardInputData data) {
        // Logs only after prepare() and with data present. For example, prepared at 5000 ms and
        // reset at 8000 ms logs a value of 3000.
        if (shownAt > 0 && data != null) {
            ActionLogger.log("LIVE_CARD_SHOW_TIME", new String[]{"lesson_id", String.valueOf(data.mLessonId),
                    "msg_id", String.valueOf(lastMark), "value", String.valueOf(System.currentTimeMillis() - shownAt)});
        }
        // Zeroed, so a second reset() without a new prepare() logs nothing.
        shownAt = 0;
    }
}
