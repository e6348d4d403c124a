package com.syronix.airclass.live.plugin.intelligentconcern.model;

/**
 * One answer the teacher's attention system hears about: the exercise, how it went (1 no answer,
 * 2 wrong, 3 right) and the time taken.
 */
public class IntelligentConcernParams {
    public long exerciseId;
    public int status;
    public long time;
}
