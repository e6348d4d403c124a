package com.dradenor.voice.v1.evaluate.core.callback;

import com.dradenor.voice.v1.evaluate.config.EvaluateData;

/**
 * Every callback passes the evaluator that raised it, so one listener can serve several
 * evaluators.
 */
public interface ResultListener {
    void onResult2(Evaluator evaluator, int status, String des);

    void onResult3(Evaluator evaluator, int error) ;

    void onResult4(Evaluator evaluator, EvaluateData data, String text);

    void onResult5(Evaluator evaluator, EvaluateData data);

    void onResult6(Evaluator evaluator);
}
