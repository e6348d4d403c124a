/*
 * Pairs one student with an answer status for one interaction. The no-argument constructor leaves
 * all three at zero; the other sets them together.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * A student's answer state for an interaction.
 */
public class InteractResultLcsBean {
    public long uid;
    public int answerStatus;
    public long interactId;

    public InteractResultLcsBean() {
    }

    public InteractResultLcsBean(long uid, int answerStatus, long interactId) {
        this.uid = uid;
        this.answerStatus = answerStatus;
        this.interactId = interactId;
    }
}
