package com.dradenor.voice.v1.evaluate.core.callback;

import com.dradenor.voice.v1.evaluate.config.EvaluateData;

import org.json.JSONException;

public interface EvaluateCallback {
    void onStart3();

    void onStop();

    void onMessage(String msg);

    void onError(int error, String errorMsg);

    void onFinish();

    /** The evaluation engine is ready and the recorder starts. */
    default void onEngineReady() {
    }

    /** The cloud connection is being made again. */
    default void onReconnect() {
    }

    /**
     * Implementations may throw JSONException, so callers must catch or propagate it.
     */
    void onResult(EvaluateData data) throws JSONException;

}
