/*
 * Callbacks an evaluation engine delivers during one run; VoiceEvaluator.EvaluateCallback
 * implements them, and onStop defaults to doing nothing.
 */
package com.baidu.homework.livecommon.voice;

import com.dradenor.voice.v1.evaluate.config.EvaluateData;

public interface EngineListener {
    void onError(int i);

    void onResult(double d, String str, String str2, String str3, String str4, String str5, EvaluateData evaluateData);

    void onStart2();

    default void onStop() {
    }

    void onVolume(int i);
}
