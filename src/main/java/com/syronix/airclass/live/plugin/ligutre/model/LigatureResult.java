package com.syronix.airclass.live.plugin.ligutre.model;

/**
 * How the student did on a matching question.
 */
public class LigatureResult {
    public long exerciseId;
    /** false when the question closed before the student answered. */
    public boolean isAnswer;
    public boolean isRight;
    /** Time taken in ms. */
    public long time;
}
