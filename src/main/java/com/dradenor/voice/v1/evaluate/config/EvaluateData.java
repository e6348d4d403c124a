package com.dradenor.voice.v1.evaluate.config;

/**
 * One answer of an evaluation or recognition engine.
 */
public class EvaluateData {
    /** Engine that answered, e.g. "Zyb_Cloud" or "Zyb_Native". */
    public String engine;
    public int code;
    public String message;
    /** The result text (recognised text, or the raw result). */
    public String result;
    /** The reference text that was evaluated. */
    public String text;
    /** 1 for a final result. */
    public int resultType;
    /** The parsed result. */
    public ResultInfo resultInfo;
    /** Set when the engine must not fall back to another one. */
    public boolean noFallback;

    /** Parsed form of a result. */
    public static class ResultInfo {
        public boolean isFinal;

        @Override
        public String toString() {
            return "ResultInfo{isFinal=" + isFinal + '}';
        }
    }

    @Override
    public String toString() {
        return "EvaluateData{engine=" + engine + ", code=" + code + ", message=" + message
                + ", resultType=" + resultType + ", result=" + result + ", text=" + text + '}';
    }
}
