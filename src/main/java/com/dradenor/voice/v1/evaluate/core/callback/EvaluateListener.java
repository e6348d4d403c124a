package com.dradenor.voice.v1.evaluate.core.callback;

/**
 * 音频和评测结果监听
 **/
public interface EvaluateListener extends EvaluateCallback, ProgressListener {

    // The recorder-side names of the events; by default the engine's events hand on to them. The
    // engine reports a recording's start with onComplete, its stop with onStart and an error with
    // onStatus.
    void onRecordStart(boolean success);

    void onRecordData(int type, byte[] data);

    void onRecordVolume(int volume);

    void onRecordStop();

    void onRecordError(int code, String message);

    void onReady();

    void onEnd();

    @Override
    default void onEngineReady() {
        onReady();
    }

    @Override
    default void onStart() {
        onRecordStop();
    }

    @Override
    default void onAudio(int type, byte[] audioData) {
        onRecordData(type, audioData);
    }

    @Override
    default void onVolume(int volume) {
        onRecordVolume(volume);
    }

    @Override
    default void onStop() {
        onRecordStop();
    }

    @Override
    default void onFinish() {
        onEnd();
    }

    @Override
    default void onStart3() {
    }

    @Override
    default void onStatus(int type, String message) {
        onRecordError(type, message);
    }

    @Override
    default void onComplete(boolean isForOnce) {
        onRecordStart(isForOnce);
    }
}
