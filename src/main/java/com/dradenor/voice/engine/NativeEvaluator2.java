/*
 * Wraps an on-device engine object as an Evaluator. Evaluator calls (init, reset, write, stop,
 * cancel) are forwarded to the engine, and the engine's onReady, onError and onResult callbacks
 * are turned into the ResultListener calls that cloud evaluators also make. init hands the engine
 * the request config together with the model folder given at construction. The stopping flag is
 * set by stop and cleared by reset, and it decides whether a result is final.
 */
package com.dradenor.voice.engine;

import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.v1.evaluate.config.EvaluateData;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/**
 * The on-device evaluator: scores the recording with the native engine and the model at the given
 * folder; the engine's final output is the result.
 */
public class NativeEvaluator2 extends com.dradenor.voice.engine.local.NativeEvaluator
        implements NativeEvaluator.Listener {
    private final ModelResRoot modelRoot;
    private final NativeEvaluator engine = new NativeEvaluator();
    private RequestConfig config;
    /**
     * Every result that arrives after stop is treated as the final one; reset clears the flag for
     * the next round.
     */
    private volatile boolean stopping;

    public NativeEvaluator2(ModelResRoot modelRoot) {
        this.modelRoot = modelRoot;
        // Registers this object as the engine's listener so the engine's callbacks arrive in
        // onReady, onError and onResult below.
        engine.setListener(this);
    }

    @Override
    public void init(AsrConfigContext configContext, RequestConfig requestConfig) {
        config = requestConfig;
        engine.init(requestConfig, modelRoot);
    }

    @Override
    public void reset() {
        stopping = false;
        status = STATUS_READY;
        engine.onReady();
    }

    @Override
    public void write(int tag, byte[] data, int length) {
        // The tag is not checked, so every chunk goes to the engine whatever its type.
        engine.writeAudio(data, length);
    }

    @Override
    public void stop() {
        stopping = true;
        engine.stop();
    }

    @Override
    public void pause() {
        engine.release();
    }

    @Override
    public void cancel() {
        status = STATUS_FINISHED;
        engine.cancel();
    }

    @Override
    public void onReady() {
        status = STATUS_READY;
        if (listener != null) {
            listener.onResult6(this);
        }
    }

    @Override
    public void onError(int code, String message) {
        status = STATUS_FINISHED;
        if (listener != null) {
            listener.onResult2(this, code, message);
        }
    }

    @Override
    public void onResult(String result) {
        if (listener == null) {
            return;
        }
        EvaluateData data = new EvaluateData();
        data.engine = "Zyb_Native";
        data.code = 0;
        data.message = result;
        data.resultInfo = new EvaluateData.ResultInfo();
        // isFinal, resultType and status all follow the flag: before stop, resultType is 0; after
        // stop, it is 1 and status becomes STATUS_FINISHED.
        data.resultInfo.isFinal = stopping;
        data.resultType = stopping ? 1 : 0;
        if (stopping) {
            status = STATUS_FINISHED;
        }
        listener.onResult4(this, data, result);
        // The end signal with code 0 comes after onResult4, so the listener has the final data
        // before it learns the round ended.
        if (stopping) {
            listener.onResult3(this, 0);
        }
    }
}
