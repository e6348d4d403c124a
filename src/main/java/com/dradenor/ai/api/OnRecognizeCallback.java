package com.dradenor.ai.api;

/**
 * Answer of the AI recognition (gesture, concentration) for one captured frame.
 */
public interface OnRecognizeCallback {
    void onRecognize(Result result);

    /** One recognition result. */
    class Result {
        /** 0: a gesture, whose name is in {@link #result}. */
        public int type;
        public Object result;
        public String extraInfo;

        @Override
        public String toString() {
            return "Result{type=" + type + ", result=" + result + ", extraInfo=" + extraInfo + '}';
        }
    }
}
