/*
 * Captures microphone PCM through AudioRecord and streams it into an Mp3Encoder that writes the
 * output file, passing the encoder's events and throttled volume levels on to one
 * EvaluateListener. The constructor copies sample rate, sample width and channel count from the
 * RequestConfig. start2 builds the AudioRecord and encoder, starts capture, schedules the started
 * callback and launches a read thread. That thread loops on the volatile running and reading
 * flags, feeding each buffer to the encoder and measuring its volume. stop and cancel only clear
 * running and halt capture; the read thread then releases the AudioRecord and finishes or cancels
 * the encoding according to the canceled flag.
 */
package com.dradenor.voice.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.base.AppLog;
import com.dradenor.voice.util.EngineHolder;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.SpeechRequestUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceLogFormatter;

import java.io.File;

public class Pcm2Mp3Recorder implements AudioRecorder, EvaluateListener {
    /**
     * Used by the PatchProxy guard at the top of many methods: when PatchProxy.proxy reports the
     * call as supported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * running keeps the read thread looping, reading gates the actual reads, and canceled decides
     * whether the encoding is cancelled or finished once the loop ends. All three are volatile
     * because the read thread polls them while other threads write them.
     */
    private volatile boolean running;
    private volatile boolean reading;
    private volatile boolean canceled;
    private File outputFile;
    private int sampleRate = 16000;
    private int channelConfig = 16;
    private PcmFormat audioFormat = PcmFormat.PCM_16BIT;
    /**
     * Frames between position notifications. The constructor sets this to a tenth of the sample
     * rate, so it is 1600 at 16000 Hz.
     */
    private int periodSize = 1600;
    private AudioRecord audioRecord = null;
    private int bufferSize;
    private short[] audioBuffer;
    private Mp3Encoder encoder;
    private int volume;
    private EvaluateListener mCallback;
    RequestConfig mRequestConfig;
    /**
     * Time of the last forwarded volume. It starts at 0, so the first measurement normally passes
     * the interval check.
     */
    private long mLastVolumeTime;
    /**
     * Sizes the buffer and creates the AudioRecord, with one source fallback. It optionally
     * applies the echo-cancellation audio settings, then starts an Mp3Encoder and hooks it to the
     * recorder's position notifications. The encoder must exist before
     * setRecordPositionUpdateListener, because it is both the listener and the supplier of the
     * handler the notifications are delivered on.
     */
    private void initAudioRecorder() throws Exception {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("60", "Pcm2Mp3Recorder.initAudioRecorder");
        this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat.getAudioFormat());
        EngineHolder.getInstance().putInfo("minBufferSize", this.bufferSize + "");
        int bytesPerFrame = this.audioFormat.getBytesPerFrame();
        // Converts bytes to frames. Example with bytesPerFrame 2, periodSize 1600 and a minimum of
        // 1280 bytes: i is 640, and 640 % 1600 is 640, so i grows by 960 to 1600 and bufferSize
        // becomes 3200 bytes. A minimum that is already a multiple of the period is left
        // unchanged.
        int i = this.bufferSize / bytesPerFrame;
        // Round the buffer up to a whole number of notification periods
        if (i % this.periodSize != 0) {
            i += this.periodSize - (i % this.periodSize);
            this.bufferSize = i * bytesPerFrame;
        }
        EngineHolder.getInstance().putInfo("realBufferSize", this.bufferSize + "");
        EngineHolder.getInstance().putInfo("frameSize", i + "");
        EngineHolder.getInstance().putInfo("bytesPerFrame", bytesPerFrame + "");
        this.audioRecord = new AudioRecord(this.mRequestConfig.recordConfig.audioSource, this.sampleRate, this.channelConfig, this.audioFormat.getAudioFormat(), this.bufferSize);
        // Fall back to the default microphone source when the voice communication source fails to initialize
        if (this.audioRecord.getState() == 0 && this.mRequestConfig.recordConfig.audioSource == 7) {
            EngineHolder.getInstance().trace("60.1", "Pcm2Mp3Recorder.initAudioRecorder");
            releaseAudioRecord();
            // getState() of 0 means the recorder is uninitialized. The fallback is written into
            // the shared RequestConfig, so later recorders built from the same config start with
            // source 1. The retry itself is not checked; if it also fails, startRecording throws
            // in start2.
            this.mRequestConfig.recordConfig.audioSource = 1;
            this.audioRecord = new AudioRecord(this.mRequestConfig.recordConfig.audioSource, this.sampleRate, this.channelConfig, this.audioFormat.getAudioFormat(), this.bufferSize);
            EngineHolder.getInstance().trace("60.2", "Pcm2Mp3Recorder.initAudioRecorder");
        }
        // The array length equals bufferSize, which is also the count passed to every read in the
        // read thread.
        this.audioBuffer = new short[this.bufferSize];
        if (this.mRequestConfig.recordConfig.enableAec) {
            EngineHolder.getInstance().trace("60.3", "Pcm2Mp3Recorder.initAudioRecorder");
            initAEC();
            EngineHolder.getInstance().trace("60.4", "Pcm2Mp3Recorder.initAudioRecorder");
        }
        // The encoder reports back through this object, which forwards its events to mCallback.
        this.encoder = new Mp3Encoder(this.outputFile, this.bufferSize, this.mRequestConfig);
        this.encoder.setListener(this);
        this.encoder.start();
        this.audioRecord.setRecordPositionUpdateListener(this.encoder, this.encoder.getEncodeHandler());
        this.audioRecord.setPositionNotificationPeriod(this.periodSize);
        EngineHolder.getInstance().trace("60.5", "Pcm2Mp3Recorder.initAudioRecorder");
    }
    @Override
    public void setDealType(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 35225, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("61", "Pcm2Mp3Recorder.setDealType");
        if (this.encoder != null) {
            EngineHolder.getInstance().trace("61.1", "Pcm2Mp3Recorder.setDealType");
            this.encoder.setDealType(i);
            EngineHolder.getInstance().trace("61.2", "Pcm2Mp3Recorder.setDealType");
        }
    }
    /**
     * Undoes a partial start. It releases the AudioRecord and cancels the encoder only when this
     * attempt created it, not the one saved as previous. It also clears both flags so start2 can
     * run again.
     */
    private void abortStart(Mp3Encoder previous) {
        releaseAudioRecord();
        if (this.encoder != null && this.encoder != previous) {
            this.encoder.cancelEncode();
        }
        this.reading = false;
        this.running = false;
    }
    /**
     * Stops and releases the recorder and logs any exception. The field is nulled even when stop
     * or release throws, so a second call does nothing.
     */
    private void releaseAudioRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("52", "Pcm2Mp3Recorder.releaseAudioRecord");
        if (this.audioRecord != null) {
            EngineHolder.getInstance().trace("52.1", "Pcm2Mp3Recorder.releaseAudioRecord");
            try {
                this.audioRecord.stop();
                this.audioRecord.release();
            } catch (Exception e2) {
                EngineHolder.getInstance().trace("52.2", "Pcm2Mp3Recorder.releaseAudioRecord");
                AppLog.logException(e2);
            }
            this.audioRecord = null;
        }
    }
    /**
     * Switches the system audio mode and turns the speakerphone on, using the AudioManager from
     * the config's Context.
     */
    private void initAEC() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("62", "Pcm2Mp3Recorder.initAEC");
        AudioManager audioManager = (AudioManager) this.mRequestConfig.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(3);
        audioManager.setSpeakerphoneOn(true);
        EngineHolder.getInstance().trace("62.1", "Pcm2Mp3Recorder.initAEC");
    }
    /**
     * Throttles volume callbacks to one per configured interval. With a 100 ms interval and the
     * last report at 1000, a call at 1080 gives 80, which is not above 100, so it is dropped. A
     * call at 1150 gives 150, so it reports calcPercent of the RMS against 2000 and stores 1150.
     */
    private void reportVolume(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 35217, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.mRequestConfig == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - this.mLastVolumeTime;
        long interval = this.mRequestConfig.recordConfig.getVolumeInterval();
        if (j <= interval) {
            return;
        }
        onVolume(SpeechRequestUtils.calcPercent(i, 2000));
        this.mLastVolumeTime = currentTimeMillis;
    }
    /**
     * Copies the capture format from the config: sampleBytes 1 selects 8-bit, and any other value
     * selects 16-bit. With a null config the defaults of 16000 Hz, 16-bit and a 1600-frame period
     * stay.
     */
    public Pcm2Mp3Recorder(File file, RequestConfig requestConfig) {
        this.outputFile = file;
        this.mRequestConfig = requestConfig;
        EngineHolder.getInstance().trace("51", "Pcm2Mp3Recorder.constructor");
        if (requestConfig != null) {
            this.sampleRate = (int) requestConfig.recordConfig.sampleRate;
            // A tenth of a second of frames, for example 1600 at 16000 Hz or 800 at 8000 Hz. Any
            // fraction in the configured rate is dropped by the cast first.
            this.periodSize = this.sampleRate / 10;
            if (requestConfig.recordConfig.sampleBytes == 1) {
                this.audioFormat = PcmFormat.PCM_8BIT;
            } else {
                this.audioFormat = PcmFormat.PCM_16BIT;
            }
            if (requestConfig.recordConfig.channel == 2) {
                this.channelConfig = 12;
            } else {
                this.channelConfig = 16;
            }
            EngineHolder.getInstance().trace("51.1", "Pcm2Mp3Recorder.constructor valid config");
            EngineHolder.getInstance().putInfo("recordConfig", requestConfig.recordConfig.toString());
        }
    }
    @Override
    public void setCallback(EvaluateListener evaluateListener) {
        this.mCallback = evaluateListener;
    }
    @Override
    public void start2() throws Exception {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("51.3", "Pcm2Mp3Recorder.start");
        // A call while already running is ignored, which includes a repeat call during setup
        // because the flags are raised before initialization.
        if (this.running) {
            EngineHolder.getInstance().trace("51.4", "Pcm2Mp3Recorder.start");
            return;
        }
        VoiceLogFormatter.sendLog("voice_record_start", this.mRequestConfig, "Pcm2Mp3Recorder", System.currentTimeMillis());
        this.running = true;
        this.reading = true;
        // Saved so abortStart can tell a freshly built encoder, which it cancels, from the
        // previous session's encoder, which it leaves alone.
        Mp3Encoder previous = this.encoder;
        try {
            initAudioRecorder();
        } catch (Exception e) {
            abortStart(previous);
            throw e;
        }
        this.mRequestConfig.setRecordStartTime(System.currentTimeMillis());
        try {
            EngineHolder.getInstance().trace("51.5", "Pcm2Mp3Recorder.start");
            this.audioRecord.startRecording();
            // Handler() binds to the calling thread's Looper, so start2 needs a thread that has
            // one. A failure here is caught like a startRecording failure. The post delivers
            // onStart(true) on that thread 400 ms later.
            new Handler().postDelayed(() -> notifyStartedDelayed(), 400L);
        } catch (Exception e2) {
            EngineHolder.getInstance().trace("51.6", "Pcm2Mp3Recorder.start");
            onStart(false);
            // On failure, onStart(false) goes out first and no read thread is created. AudioRecord
            // and the new encoder are released so a later start can run.
            abortStart(previous);
            throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
        }
        // The read thread starts only after startRecording succeeded. After a successful start,
        // the AudioRecord is released here, and the encoder is ended once, by cancel or finish,
        // when running goes false.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35235, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EngineHolder.getInstance().trace("51.7", "Pcm2Mp3Recorder.start");
                EngineHolder.getInstance().putInfo("realRecordStarTime", System.currentTimeMillis() + "");
                EngineHolder.getInstance().putInfo("readCount", String.valueOf(0));
                EngineHolder.getInstance().putInfo("noDataCount", String.valueOf(0));
                // Raises this thread's scheduling priority (a negative value is higher on Android)
                // so reads keep pace with capture.
                Process.setThreadPriority(-19);
                int i = 0;
                int j = 0;
                while (Pcm2Mp3Recorder.this.running) {
                    if (Pcm2Mp3Recorder.this.reading) {
                        i++;
                        EngineHolder.getInstance().putInfo("readCount", String.valueOf(i));
                        // Blocks until audio is available. A positive count goes to the encoder
                        // first, and then the RMS volume is computed over the same samples.
                        int read = Pcm2Mp3Recorder.this.audioRecord.read(Pcm2Mp3Recorder.this.audioBuffer, 0, Pcm2Mp3Recorder.this.bufferSize);
                        if (read > 0) {
                            Pcm2Mp3Recorder.this.encoder.addPcm(Pcm2Mp3Recorder.this.audioBuffer, read);
                            Pcm2Mp3Recorder.this.volume = SpeechRequestUtils.calcRms(Pcm2Mp3Recorder.this.audioBuffer, read);
                            Pcm2Mp3Recorder.this.reportVolume(Pcm2Mp3Recorder.this.volume);
                        } else {
                            EngineHolder engineHolder = EngineHolder.getInstance();
                            engineHolder.putInfo("noDataCount", ++j + "");
                            // A zero or negative count from read is stored in the config's error
                            // map under this object's lock, and each new one overwrites the last.
                            synchronized (Pcm2Mp3Recorder.this) {
                                Pcm2Mp3Recorder.this.mRequestConfig.errorInfoMap.put(EvaluateEnums.ERROR_RECORD_READ, read + "");
                            }
                        }
                    }
                }
                // Reached after stop or cancel clears running. The recorder is released before the
                // encoder is ended.
                Pcm2Mp3Recorder.this.releaseAudioRecord();
                // cancel sets canceled before it clears running, so this check sees it. stop
                // leaves canceled false, so the encoding is finished instead.
                if (Pcm2Mp3Recorder.this.canceled) {
                    EngineHolder.getInstance().trace("51.8", "Pcm2Mp3Recorder.start");
                    Pcm2Mp3Recorder.this.encoder.cancelEncode();
                    return;
                }
                EngineHolder.getInstance().trace("51.9", "Pcm2Mp3Recorder.start");
                Pcm2Mp3Recorder.this.encoder.finishEncode();
            }
        }.start();
    }
    private void notifyStartedDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onStart(true);
    }
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("54", "Pcm2Mp3Recorder.stop");
        VoiceLogFormatter.sendLog("voice_record_stop", this.mRequestConfig, "Pcm2Mp3Recorder", System.currentTimeMillis());
        this.running = false;
        if (this.audioRecord != null) {
            EngineHolder.getInstance().trace("54.1", "Pcm2Mp3Recorder.stop");
            try {
                this.mRequestConfig.setRecordStopTime(System.currentTimeMillis());
                this.audioRecord.stop();
            } catch (Exception e2) {
                EngineHolder.getInstance().trace("54.2", "Pcm2Mp3Recorder.stop");
                AppLog.logException(e2);
                if (this.mCallback != null) {
                    this.mCallback.onError(15, "Pcm2Mp3Recorder,结束录音失败,msg = " + e2.getMessage());
                }
            }
        }
    }
    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("55", "Pcm2Mp3Recorder.cancel");
        VoiceLogFormatter.sendLog("voice_record_cancel", this.mRequestConfig, "Pcm2Mp3Recorder", System.currentTimeMillis());
        this.canceled = true;
        this.running = false;
        if (this.audioRecord != null) {
            EngineHolder.getInstance().trace("55.1", "Pcm2Mp3Recorder.cancel");
            try {
                this.audioRecord.stop();
            } catch (Exception e2) {
                EngineHolder.getInstance().trace("55.2", "Pcm2Mp3Recorder.cancel");
                AppLog.logException(e2);
            }
        }
    }
    @Override
    public boolean isRecording() {
        // True only while both flags hold. After stop, cancel or a failed start, at least one of
        // them is false.
        return this.running && this.reading;
    }
    @Override
    public void onEncodedData(int i, byte[] bArr) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), bArr}, this, changeQuickRedirect, false, 35227, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        EvaluateListener evaluateListener = this.mCallback;
        if (evaluateListener == null) {
            return;
        }
        evaluateListener.onEncodedData(i, bArr);
    }
    @Override
    public void onPcmData(short[] sArr, int i) {
    }
    @Override
    public void onVolume(final int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 35228, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SpeechRequestUtils.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35236, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (Pcm2Mp3Recorder.this.mCallback != null) {
                    Pcm2Mp3Recorder.this.mCallback.onVolume(i);
                }
            }
        });
    }
    @Override
    public void onError(int i, String str) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 35231, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("67", "Pcm2Mp3Recorder.onError");
        if (this.mCallback != null) {
            EngineHolder.getInstance().trace("67.1", "Pcm2Mp3Recorder.onError");
            this.mCallback.onError(i, str);
            EngineHolder.getInstance().trace("67.2", "Pcm2Mp3Recorder.onError");
        }
    }
    @Override
    public void onStart(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35222, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("58", "Pcm2Mp3Recorder.onStart");
        if (this.mCallback != null) {
            EngineHolder.getInstance().trace("58.1", "Pcm2Mp3Recorder.onStart");
            this.mCallback.onStart(z);
            EngineHolder.getInstance().trace("58.2", "Pcm2Mp3Recorder.onStart");
        }
    }
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EngineHolder.getInstance().trace("59", "Pcm2Mp3Recorder.onStop");
        if (this.mCallback != null) {
            EngineHolder.getInstance().trace("59.1", "Pcm2Mp3Recorder.onStop");
            this.mCallback.onStop();
            EngineHolder.getInstance().trace("59.2", "Pcm2Mp3Recorder.onStop");
        }
    }
}
