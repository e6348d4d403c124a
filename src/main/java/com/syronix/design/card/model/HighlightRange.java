package com.syronix.design.card.model;

/** Character range [start, end) of card text to colour. */
public class HighlightRange {
    public int start;
    public int end;

    public HighlightRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
