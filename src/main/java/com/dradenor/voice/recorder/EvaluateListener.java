package com.dradenor.voice.recorder;

/**
 * Events of a recorder: started, audio data, volume, stopped, error. Each event has several names;
 * by default a name hands on to the next (onStart, onToggle, onRecordStart; onEncodedData,
 * onAudioData, onRecordData; onVolume, onCode, onRecordVolume; onStop, onFinished, onRecordStop;
 * onError, onRecordError), so a listener overrides whichever name it likes.
 */
public interface EvaluateListener {
    default void onStart(boolean success) {
        onToggle(success);
    }

    default void onToggle(boolean success) {
        onRecordStart(success);
    }

    default void onRecordStart(boolean success) {
    }

    default void onEncodedData(int type, byte[] data) {
        onAudioData(type, data);
    }

    default void onAudioData(int type, byte[] data) {
        onRecordData(type, data);
    }

    default void onRecordData(int type, byte[] data) {
    }

    /** Raw PCM as read from the microphone. */
    default void onPcmData(short[] data, int length) {
    }

    default void onVolume(int volume) {
        onCode(volume);
    }

    default void onCode(int volume) {
        onRecordVolume(volume);
    }

    default void onRecordVolume(int volume) {
    }

    default void onStop() {
        onFinished();
    }

    default void onFinished() {
        onRecordStop();
    }

    default void onRecordStop() {
    }

    default void onError(int code, String message) {
        onRecordError(code, message);
    }

    default void onRecordError(int code, String message) {
    }
}
