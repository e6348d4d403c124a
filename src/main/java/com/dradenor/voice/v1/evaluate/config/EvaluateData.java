package com.dradenor.voice.v1.evaluate.config;

import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;

import java.util.List;

/**
 * One answer of an evaluation or recognition engine.
 */
public class EvaluateData {
    /** Engine that answered, e.g. "Zyb_Cloud" or "Zyb_Native". */
    public String engine;
    public int code;
    public String message;
    /** The recognised (or evaluated) text. */
    public String text;
    /** 1 for a final result. */
    public int resultType;
    /** The parsed result; the engine sets {@link #resultInfo} to the same object. */
    public ResultInfo result;
    public ResultInfo resultInfo;
    /** Set when the engine must not fall back to another one. */
    public boolean noFallback;

    /** Parsed form of a result: the hypotheses, best first. */
    public static class ResultInfo {
        public boolean isFinal;
        public List<HypothesesItem> hypotheses;

        @Override
        public String toString() {
            return "ResultInfo{isFinal=" + isFinal + ", hypotheses=" + hypotheses + '}';
        }
    }

    /** One hypothesis of a result. */
    public static class HypothesesItem {
        public Hypotheses hypotheses;
    }

    @Override
    public String toString() {
        return "EvaluateData{engine=" + engine + ", code=" + code + ", message=" + message
                + ", resultType=" + resultType + ", text=" + text + ", result=" + result + '}';
    }
}
