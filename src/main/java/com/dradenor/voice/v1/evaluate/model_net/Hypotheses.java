/*
 * Holds one scored hypothesis, read only through getters. No setter or constructor fills the
 * fields, so the numbers stay 0 and the strings null until something outside sets them.
 * getWordList returns the live list, so changing it changes this object.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation service's best hypothesis for a spoken answer: scores, the stored recording and
 * the per-word results.
 */
public class Hypotheses {
    private double score;
    private double integrity_score;
    private double accurate_score;
    private double fluency_score;
    private double prob;
    private double length_ms;
    private String audio_url;
    private String bos_id;
    /**
     * Starts empty, so an unfilled object still gives a usable list instead of null.
     */
    private List<Object> wordList = new ArrayList<>();

    public double getScore() {
        return score;
    }

    public double getIntegrity_score() {
        return integrity_score;
    }

    public double getAccurate_score() {
        return accurate_score;
    }

    public double getFluency_score() {
        return fluency_score;
    }

    public double getProb() {
        return prob;
    }

    public double getLength_ms() {
        return length_ms;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getBos_id() {
        return bos_id;
    }

    public List<Object> getWordList() {
        return wordList;
    }
}
