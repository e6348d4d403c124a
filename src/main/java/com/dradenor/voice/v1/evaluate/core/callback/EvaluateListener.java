package com.dradenor.voice.v1.evaluate.core.callback;

/**
 * 音频和评测结果监听
 **/
public interface EvaluateListener extends EvaluateCallback, ProgressListener {

    // The recorder-side names of the events; by default the engine's events hand on to them.
    default void onRecordStart(boolean success) {
    }

    default void onRecordData(int type, byte[] data) {
    }

    default void onRecordVolume(int volume) {
    }

    default void onRecordStop() {
    }

    default void onRecordError(int code, String message) {
    }

    default void onReady() {
    }

    default void onEnd() {
    }

    @Override
    default void onEngineReady() {
        onReady();
    }

    @Override
    default void onStart() {
        onRecordStart(true);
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
    }

    @Override
    default void onComplete(boolean isForOnce) {
    }
}
