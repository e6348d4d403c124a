package com.syronix.airclass.live.plugin.questioncard.data;

/**
 * Card settings restored with the room: how many right answers a multi-answer card counts.
 */
public final class QuestionCardConfig {

    public static int multiCorrectNum;

    private QuestionCardConfig() {
    }
}
