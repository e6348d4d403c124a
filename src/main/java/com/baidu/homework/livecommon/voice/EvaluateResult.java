/*
 * Holds the scoring of one spoken answer as a plain value object. Callers fill it through setters,
 * but only score, type and prob can be read back through getters, and audioUrl is also public.
 */
package com.baidu.homework.livecommon.voice;

/**
 * The score of one spoken answer: overall and part scores, the recording's URL and length.
 */
public class EvaluateResult {
    /**
     * Public, so it can be read directly. It is the one setter-filled value outside score, type
     * and prob that can be read back.
     */
    public String audioUrl;
    private int score;
    private int type;
    private int integrityScore;
    private int accurateScore;
    private int fluencyScore;
    private int prob;
    /**
     * Only written, through setLengthMs; the class has no getter for it.
     */
    private long lengthMs;
    private String bosId;

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIntegrityScore(int integrityScore) {
        this.integrityScore = integrityScore;
    }

    public void setAccurateScore(int accurateScore) {
        this.accurateScore = accurateScore;
    }

    public void setFluencyScore(int fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public int getProb() {
        return prob;
    }

    public void setProb(int prob) {
        this.prob = prob;
    }

    public void setLengthMs(long lengthMs) {
        this.lengthMs = lengthMs;
    }

    public void setBosId(String bosId) {
        this.bosId = bosId;
    }
}
