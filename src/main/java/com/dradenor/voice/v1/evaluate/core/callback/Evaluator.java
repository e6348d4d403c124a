/*
 * Declares the shared contract of the audio evaluators. init takes the ASR and request
 * configuration, and setListener takes the ResultListener that receives the evaluator's events.
 * write passes audio chunks with a tag and a status, and start and getField are keyed by an
 * EvaluatorField.
 */
package com.dradenor.voice.v1.evaluate.core.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/**
 * 各种 音频评测器的统一接口
 **/
public interface Evaluator {

    enum EvaluatorField {
        EVALUATOR_TYPE, // 音频评测器的类型
        EVALUATOR_STATUS; // 音频评测器的状态

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    int start(EvaluatorField field, Object value);

    int start(EvaluatorField field, Object... values);

    void init(AsrConfigContext configContext, RequestConfig requestConfig);

    void stop();

    void pause();

    void reset();

    void cancel();

    void write(int tag, byte[] data, int status);

    void setListener(ResultListener listener);

    /** The evaluator's type (0 native, 1 cloud) or status (4 finished). */
    int getField(EvaluatorField field);

}
