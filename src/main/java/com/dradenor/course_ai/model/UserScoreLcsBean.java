package com.dradenor.course_ai.model;

/** Body of the score signal (31027): whose score changed, by how much, and the new total. */
public class UserScoreLcsBean {
    private long uid;
    private int score;
    private int totalScore;

    public long getUid() {
        return uid;
    }

    public int getScore() {
        return score;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
