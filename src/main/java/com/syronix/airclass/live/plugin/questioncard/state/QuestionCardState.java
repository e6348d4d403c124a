package com.syronix.airclass.live.plugin.questioncard.state;

/**
 * How the last answer's feedback was shown (1 by the courseware page) and the right answers it
 * counted.
 */
public final class QuestionCardState {

    public static int feedbackType;
    public static int multiCorrectNum;

    private QuestionCardState() {
    }
}
