package com.syronix.airclass.live.plugin.questioncard.data.bean;

/**
 * What a recorded lesson's question card asks of the player page.
 */
public interface PlayBackCardInput {
    /** Where the video is now, in ms. */
    long getCurrentPosition();

    void closeLowestLevel();
}
