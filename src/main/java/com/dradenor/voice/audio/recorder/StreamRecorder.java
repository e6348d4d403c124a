/*
 * Turns PCM pushed in through `write` into an MP3 recording of the file via `Mp3Encoder`, and
 * forwards the encoder's callbacks to the listener set with `setCallback`. `start2` creates a new
 * encoder for each run, registers this object as its listener and applies any deal type set
 * earlier. `write` does nothing except between `start2` and `stop` or `cancel`. `stop` records the
 * stop time and lets the encoder finish; `cancel` drops the encoding and records no stop time.
 */
package com.dradenor.voice.audio.recorder;

import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.recorder.EvaluateListener;
import com.dradenor.voice.recorder.Mp3Encoder;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.SpeechRequestUtils;

import java.io.File;

/**
 * A recorder fed from outside (a stream the app already has): the PCM it is given is encoded to
 * the record file like a microphone recording, with volume reports.
 */
public class StreamRecorder implements AudioRecorder, EvaluateListener {
    private final File file;
    private final RequestConfig config;
    private Mp3Encoder encoder;
    private EvaluateListener callback;
    private volatile boolean recording;
    /**
     * -1 means no deal type was set, so `start2` leaves the encoder's own setting as it is.
     */
    private int dealType = -1;

    public StreamRecorder(File file, RequestConfig config) {
        this.file = file;
        this.config = config;
    }

    @Override
    public void start2() {
        if (recording) {
            return;
        }
        encoder = new Mp3Encoder(file, 3200, config);
        encoder.setListener(this);
        if (dealType >= 0) {
            encoder.setDealType(dealType);
        }
        encoder.start();
        recording = true;
        config.setRecordStartTime(System.currentTimeMillis());
        // The start is reported through this object's `onStart`, which forwards it only when a
        // listener is set.
        onStart(true);
    }

    @Override
    public void write(short[] data, int length) {
        if (!recording) {
            return;
        }
        encoder.addPcm(data, length);
        // The encoder is held in a local so the posted task uses this run's encoder even if a
        // later `start2` replaces the field.
        final Mp3Encoder current = encoder;
        current.getEncodeHandler().post(() -> current.onPeriodicNotification(null));
        if (callback != null) {
            // The volume is the RMS of this buffer, turned by `calcPercent` with 2000 into the
            // value the listener gets.
            callback.onVolume(SpeechRequestUtils.calcPercent(SpeechRequestUtils.calcRms(data, length), 2000));
        }
    }

    @Override
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        config.setRecordStopTime(System.currentTimeMillis());
        encoder.finishEncode();
    }

    @Override
    public void cancel() {
        if (!recording) {
            return;
        }
        recording = false;
        encoder.cancelEncode();
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void setCallback(EvaluateListener listener) {
        callback = listener;
    }

    @Override
    public void setDealType(int type) {
        // The type is kept for encoders that later `start2` calls create, and applied at once to
        // the current encoder if there is one.
        dealType = type;
        if (encoder != null) {
            encoder.setDealType(type);
        }
    }

    @Override
    public void onStart(boolean success) {
        if (callback != null) {
            callback.onStart(success);
        }
    }

    @Override
    public void onEncodedData(int type, byte[] data) {
        if (callback != null) {
            callback.onEncodedData(type, data);
        }
    }

    @Override
    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
