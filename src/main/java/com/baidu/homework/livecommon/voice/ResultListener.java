package com.baidu.homework.livecommon.voice;

/**
 * Receives evaluation start, volume, result, error and playback-finish events.
 */
public interface ResultListener {
    void onError(int i);

    void onFinish();

    void onResult(EvaluateResult evaluateResult);

    void onStart();

    void onVolume(int i);
}
