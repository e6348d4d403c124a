package com.dradenor.yike.mvp.commoninteract.model;

/** A subjective-card answer; pic is 1 for a photo answer, 0 for a typed one. */
public class SubjectiveCardAnswer extends Answer {
    public int pic;
}
