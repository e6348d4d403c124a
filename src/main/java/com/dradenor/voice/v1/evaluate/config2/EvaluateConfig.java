/*
 * Keeps per-request evaluation options: syllable and phdet start at 1, operation and score types
 * start at 0, and the reference text filter type starts at NO_FILTER. Each has a getter, and all
 * but the filter type have a setter, so the filter can only change through same-package code or a
 * subclass.
 */
package com.dradenor.voice.v1.evaluate.config2;

import com.dradenor.voice.v1.evaluate.EvaluateEnums;

public class EvaluateConfig {
    protected int syllable = 1;
    protected int phdet = 1;
    protected EvaluateEnums.RefTextFilterType refTextFilterType = EvaluateEnums.RefTextFilterType.NO_FILTER;

    public int getSyllable() {
        return syllable;
    }

    public int getPhdet() {
        return phdet;
    }

    /**
     * 是否需要音节评分结果，0不需要，1需要，默认1
     * @param syllable
     */
    public void setSyllable(int syllable) {
        this.syllable = syllable;
    }

    public void setPhdet(int phdet) {
        this.phdet = phdet;
    }

    /** 0 evaluates the reading, 1 recognises the speech. */
    protected int operationType;
    protected int scoreType;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public EvaluateEnums.RefTextFilterType getRefTextFilterType() {
        return refTextFilterType;
    }

    @Override
    public String toString() {
        return "EvaluateConfig{" +
                "syllable=" + syllable +
                ", phdet=" + phdet +
                ", refTextFilterType=" + refTextFilterType +
                '}';
    }
}
