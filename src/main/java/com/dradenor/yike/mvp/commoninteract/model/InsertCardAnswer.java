package com.dradenor.yike.mvp.commoninteract.model;

/** A fill-in answer, sent with the expected answer. */
public class InsertCardAnswer extends Answer {
    public String correctAnswer;
}
