package com.syronix.airclass.live.plugin.questioncard.data.bean;

import com.syronix.airclass.live.plugin.questioncard.model.live.CardInputData;

/**
 * What a live room's question card asks of the room.
 */
public interface LiveCardInput {
    int getScreenMode();

    void closeLowestLevel();

    void onAnswerResult(CardInputData.Listener listener);
}
