package com.dradenor.voice.v1.evaluate.core.callback;

import com.dradenor.voice.v1.evaluate.config.EvaluateData;

/**
 * Every callback passes the evaluator that raised it, so one listener can serve several
 * evaluators.
 */
public interface ResultListener {
    // The evaluators report under these names; each hands on to the named callback below.
    default void onResult2(Evaluator evaluator, int status, String des) {
        onError(evaluator, status, des);
    }

    default void onResult3(Evaluator evaluator, int error) {
        onEnd(evaluator, error);
    }

    default void onResult4(Evaluator evaluator, EvaluateData data, String text) {
        onResultV2(evaluator, data, text);
    }

    default void onResult5(Evaluator evaluator, EvaluateData data) {
        onResult(evaluator, data);
    }

    default void onResult6(Evaluator evaluator) {
        onReady(evaluator);
    }

    /** The evaluator is ready for audio. */
    default void onReady(Evaluator evaluator) {
    }

    default void onError(Evaluator evaluator, int code, String message) {
    }

    /** A result; the V2 form also carries the server's raw message. */
    default void onResult(Evaluator evaluator, EvaluateData data) {
    }

    default void onResultV2(Evaluator evaluator, EvaluateData data, String message) {
    }

    /** The evaluator finished with the result code. */
    default void onEnd(Evaluator evaluator, int code) {
    }
}
