/*
 * Receives one recognition result together with the action string it belongs to.
 */
package com.dradenor.yike.mvp.aidetect;

import com.dradenor.ai.api.OnRecognizeCallback;

public interface RecognizeResultCallback {
    void onResult(String action, OnRecognizeCallback.Result result);
}
