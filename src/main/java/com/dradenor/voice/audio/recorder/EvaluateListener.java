package com.dradenor.voice.audio.recorder;

/**
 * What a recorder tells the spoken-answer flow: started, volume, recorded data, stopped, error.
 * The recorder's audio data arrives through {@link #onData}.
 */
public abstract class EvaluateListener implements com.dradenor.voice.recorder.EvaluateListener {
    public void onStart(boolean success) {
    }

    public void onVolume(int volume) {
    }

    public void onStop() {
    }

    public void onError(int code, String message) {
    }

    public void onData(int type, byte[] data) {
    }

    @Override
    public void onAudioData(int type, byte[] data) {
        onData(type, data);
    }
}
