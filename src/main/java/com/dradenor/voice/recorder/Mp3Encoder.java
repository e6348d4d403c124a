/*
 * The constructor picks which outputs are handed on, and start then creates the encoder thread,
 * the encoder and the output file. addPcm may be called from the recording thread: it copies each
 * chunk into a queue guarded by the queue's own lock, and encodeQueued drains a snapshot of it at
 * each period. finishEncode and cancelEncode post their work to the encoder thread, so it runs
 * after work already posted there. Both then end that thread.
 */
package com.dradenor.voice.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivolix.lame.LameEncoder;
import com.brivolix.lame.LameEncoderFactory;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes recorded PCM to MP3 on its own thread: the PCM is queued, encoded each time the recorder
 * reports a period, written to the output file and handed to the listener as it comes (type
 * {@link #TYPE_MP3}); with {@link #DEAL_PCM} the PCM is handed on too (type {@link #TYPE_PCM}).
 */
public class Mp3Encoder implements AudioRecord.OnRecordPositionUpdateListener {
    public static final int TYPE_PCM = 0;
    public static final int TYPE_MP3 = 1;
    /** Deal types: hand on the MP3 frames, the PCM, or both. */
    public static final int DEAL_MP3 = 1;
    public static final int DEAL_PCM = 2;
    /** The MP3 encoder cannot run on this device. */
    public static final int ERROR_NO_ENCODER = 17;
    public static final int ERROR_WRITE = 18;

    private final File outputFile;
    private final RequestConfig config;
    private final List<short[]> queue = new ArrayList<>();
    private final byte[] mp3Buffer;
    private HandlerThread thread;
    private Handler handler;
    private LameEncoder lame;
    private OutputStream out;
    private EvaluateListener listener;
    private volatile int dealType;

    public Mp3Encoder(File outputFile, int bufferSize, RequestConfig config) {
        this.outputFile = outputFile;
        this.config = config;
        // Sized as 1.25 × input samples + 7200 bytes, the usual worst case for one LAME encode
        // call. For example, bufferSize 2048 gives 7200 + 2560 = 9760 bytes.
        this.mp3Buffer = new byte[(int) (7200 + bufferSize * 1.25)];
        // PCM is handed on as well when the native evaluator runs or the operation type is 1,
        // which gives deal type 3 (DEAL_MP3 | DEAL_PCM). Otherwise only MP3 frames are handed on.
        boolean needsPcm = config != null && (config.runZybNativeEvaluator || config.getOperationType() == 1);
        this.dealType = needsPcm ? DEAL_MP3 | DEAL_PCM : DEAL_MP3;
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void start() {
        thread = new HandlerThread("mp3-encoder");
        thread.start();
        handler = new Handler(thread.getLooper());
        try {
            lame = LameEncoderFactory.create();
            // Without a config, the encoder is set up for 16000 Hz mono. The input sample rate is
            // also passed as the third argument.
            int sampleRate = config == null ? 16000 : (int) config.recordConfig.sampleRate;
            int channels = config == null ? 1 : config.recordConfig.channel;
            lame.configure(sampleRate, channels, sampleRate, 32, 5);
        } catch (LinkageError e) {
            lame = null;
            notifyError(ERROR_NO_ENCODER, "Mp3Encoder: no MP3 encoder, " + e);
        }
        try {
            File parent = outputFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            boolean append = config != null && config.recordConfig.isAppendRecordFile();
            out = new FileOutputStream(outputFile, append);
        } catch (IOException e) {
            out = null;
            // With no file, MP3 frames are still encoded and handed to the listener; they are only
            // not written.
            notifyError(ERROR_WRITE, "Mp3Encoder: cannot write " + outputFile + ", " + e.getMessage());
        }
    }

    public Handler getEncodeHandler() {
        return handler;
    }

    /** Queues a copy of the PCM; it is encoded at the next period or at the finish. */
    public void addPcm(short[] pcm, int length) {
        // The copy lets the caller reuse its buffer at once. length must not exceed pcm.length, or
        // arraycopy throws.
        short[] copy = new short[length];
        System.arraycopy(pcm, 0, copy, 0, length);
        synchronized (queue) {
            queue.add(copy);
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Encoding runs on whichever thread delivers this notification.
        encodeQueued();
    }

    /** Encodes what is left, closes the file and tells the listener the recording stopped. */
    public void finishEncode() {
        run(() -> {
            encodeQueued();
            if (lame != null) {
                // finish flushes the frames the encoder still holds, so the file and the listener
                // get the tail of the audio.
                int n = lame.finish(mp3Buffer);
                deliver(n);
                lame.release();
                lame = null;
            }
            closeOutput();
            if (listener != null) {
                listener.onStop();
            }
            // quitSafely still runs messages that are already due, then ends the thread. Anything
            // posted later is dropped.
            thread.quitSafely();
        });
    }

    /** Drops what is queued and the file. */
    public void cancelEncode() {
        run(() -> {
            synchronized (queue) {
                queue.clear();
            }
            if (lame != null) {
                lame.release();
                lame = null;
            }
            closeOutput();
            // The file is deleted only after it is closed.
            outputFile.delete();
            thread.quitSafely();
        });
    }

    private void run(Runnable task) {
        // Before start has made a handler, the task runs at once on the calling thread.
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    private void encodeQueued() {
        List<short[]> chunks;
        synchronized (queue) {
            // The queue is snapshotted under its lock and encoded outside it, so addPcm is not
            // blocked while encoding runs.
            chunks = new ArrayList<>(queue);
            queue.clear();
        }
        for (short[] pcm : chunks) {
            if ((dealType & DEAL_PCM) != 0 && listener != null) {
                listener.onPcmData(pcm, pcm.length);
                // PCM is handed on twice: as shorts through onPcmData, and as little-endian bytes
                // with type TYPE_PCM.
                listener.onEncodedData(TYPE_PCM, toBytes(pcm));
            }
            if (lame != null) {
                // The same samples are passed for both channel arguments.
                deliver(lame.encodeSamples(pcm, pcm, pcm.length, mp3Buffer));
            }
        }
    }

    private void deliver(int length) {
        // A zero or negative length, for example from an encode call that produced no complete
        // frame, delivers nothing.
        if (length <= 0) {
            return;
        }
        // The frame is copied because mp3Buffer is overwritten by the next encode call.
        byte[] frame = new byte[length];
        System.arraycopy(mp3Buffer, 0, frame, 0, length);
        if (out != null) {
            try {
                out.write(frame);
            } catch (IOException e) {
                // A failed write is reported, but the frame still goes to the listener below.
                notifyError(ERROR_WRITE, "Mp3Encoder: write failed, " + e.getMessage());
            }
        }
        // The file gets every frame whatever the deal type; only the handing-on depends on
        // DEAL_MP3.
        if ((dealType & DEAL_MP3) != 0 && listener != null) {
            listener.onEncodedData(TYPE_MP3, frame);
        }
    }

    private void closeOutput() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // nothing more to write
            }
            out = null;
        }
    }

    private void notifyError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    static byte[] toBytes(short[] pcm) {
        // Each sample becomes two bytes, low byte first. For example, 0x1234 gives 0x34, 0x12, and
        // -2 (0xFFFE) gives 0xFE, 0xFF.
        byte[] bytes = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            bytes[2 * i] = (byte) (pcm[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((pcm[i] >> 8) & 0xff);
        }
        return bytes;
    }
}
