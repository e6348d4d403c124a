package com.dradenor.voice.v1.evaluate.core.callback;

import com.dradenor.voice.v1.evaluate.config.EvaluateData;

import org.json.JSONException;

public interface EvaluateCallback {
    void onStart3();

    void onStop();

    void onMessage(String msg);

    void onError(int error, String errorMsg);

    void onFinish();

    /**
     * Implementations may throw JSONException, so callers must catch or propagate it.
     */
    void onResult(EvaluateData data) throws JSONException;

}
