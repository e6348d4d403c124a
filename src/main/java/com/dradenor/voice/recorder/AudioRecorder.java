package com.dradenor.voice.recorder;

/**
 * A recorder the evaluation engine drives. Events (start, volume, PCM and encoded data, errors,
 * stop) go to the {@link EvaluateListener} set with {@link #setCallback}.
 */
public interface AudioRecorder {
    /** Starts recording; a recorder that is already running ignores it. */
    void start2() throws Exception;

    void stop();

    void cancel();

    boolean isRecording();

    void setCallback(EvaluateListener listener);

    /** What the recorder does with the audio (save, encode, send); recorder specific. */
    void setDealType(int type);

    default void start() throws Exception {
        start2();
    }

    default void setListener(EvaluateListener listener) {
        setCallback(listener);
    }

    /** Feeds audio from outside; recorders that read the microphone themselves ignore it. */
    default void write(short[] data, int length) {
    }

    /** Stops a running recording and drops what it recorded. */
    default void release() {
        if (isRecording()) {
            cancel();
        }
    }
}
