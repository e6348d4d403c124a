/*
 * Feeds the bytes of an MP3 file to the set listener as encoded audio, as if a recorder produced
 * them. `start2` records the start time and starts a worker thread. The worker reports `onStart`,
 * then reads the file in `CHUNK`-sized pieces until the end, a read error (reported as
 * `ERROR_READ`), or `stop`/`cancel` clearing `recording`. The still-current worker then clears
 * `recording`, records the stop time and, unless cancelled, reports `onStop`.
 */
package com.dradenor.voice.audio.recorder;

import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.recorder.EvaluateListener;
import com.dradenor.voice.recorder.Mp3Encoder;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A "recorder" that plays back an existing MP3 file: its bytes are handed on as encoded audio in
 * chunks on a worker thread, then the recording stops.
 */
public class FileRecorder implements AudioRecorder {
    static final int CHUNK = 4096;
    public static final int ERROR_READ = 19;

    private final RequestConfig config;
    private final File file;
    private EvaluateListener callback;
    private volatile boolean recording;
    private volatile boolean cancelled;
    private volatile Thread worker;

    public FileRecorder(RequestConfig config, File file) {
        this.config = config;
        this.file = file;
    }

    @Override
    public synchronized void start2() {
        if (recording) {
            return;
        }
        recording = true;
        cancelled = false;
        config.setRecordStartTime(System.currentTimeMillis());
        Thread t = new Thread(this::readFile, "file-recorder");
        worker = t;
        t.start();
    }

    private void readFile() {
        // The listener is read once per run, so a `setCallback` during the run does not change who
        // hears this run's events.
        EvaluateListener listener = callback;
        if (listener != null) {
            listener.onStart(true);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[CHUNK];
            int n;
            // The loop also ends once `start2` has replaced `worker` with a newer thread, so an
            // older reader stops sending; a read returning 0 or -1 ends it too.
            while (recording && worker == Thread.currentThread() && (n = in.read(buf)) > 0) {
                // Each chunk is copied into its own array because `buf` is reused by the next
                // read; a 10000-byte file gives chunks of 4096, 4096 and 1808 bytes.
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                if (listener != null) {
                    listener.onEncodedData(Mp3Encoder.TYPE_MP3, chunk);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(ERROR_READ, "FileRecorder: " + e.getMessage());
            }
        }
        synchronized (this) {
            // Only the current worker may clear `recording` and set the stop time, so a replaced
            // thread leaves the newer run alone.
            if (worker != Thread.currentThread()) {
                return;
            }
            recording = false;
            config.setRecordStopTime(System.currentTimeMillis());
        }
        if (!cancelled && listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void stop() {
        recording = false;
    }

    @Override
    public void cancel() {
        cancelled = true;
        recording = false;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void setCallback(EvaluateListener listener) {
        callback = listener;
    }

    /** A file is handed on as it is. */
    @Override
    public void setDealType(int type) {
    }
}
