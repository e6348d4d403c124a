package com.syronix.airclass.live.common.card;

import com.syronix.airclass.live.plugin.questioncard.data.QuestionCardConfig;
import com.syronix.airclass.live.plugin.questioncard.state.QuestionCardState;

/**
 * Per-room card state kept across cards; reset when the room's statistics restart.
 */
public final class LiveCardLogger {

    private LiveCardLogger() {
    }

    public static void reset() {
        QuestionCardState.feedbackType = 0;
        QuestionCardState.multiCorrectNum = 0;
        QuestionCardConfig.multiCorrectNum = 0;
    }
}
