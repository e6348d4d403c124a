/*
 * Runs one speech-evaluation session. It records audio through an AudioRecorder, sends the audio
 * to a list of Evaluators, and passes readiness, results, errors and the end of the session to the
 * EvaluateCallback and ProgressListener taken from the request config. start() binds a recorder
 * listener that turns record events into this engine's onComplete, onAudio, onVolume, onStart and
 * onStatus. The evaluators report back through onReady, onResult, onResultV2, onError and onEnd.
 * The ready flag, engineState, pendingResult and the last-error fields are shared across these
 * paths. A native result can be held in pendingResult and published later by resultWorker. Most
 * methods first ask PatchProxy.proxy whether to skip their own body.
 */
package com.dradenor.voice.v1.evaluate.config;

import android.text.TextUtils;

import com.baidu.homework.common.work.Worker;
import com.baidu.homework.common.work.WorkerScheduler;
import com.baidu.homework.voice.api.VoiceEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.threading.ThreadChecker;
import com.syronix.threading.ThreadCheckers;
import com.dradenor.base.AppLog;
import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.recorder.EvaluateListener;
import com.dradenor.voice.engine.local.NativeEvaluator;
import com.dradenor.voice.util.EngineHolder;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.core.callback.EvaluateCallback;
import com.dradenor.voice.v1.evaluate.core.callback.Evaluator;
import com.dradenor.voice.v1.evaluate.core.callback.ProgressListener;
import com.dradenor.voice.v1.evaluate.core.callback.ResultListener;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.config2.ZybNativeRequestConfig;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;
import com.dradenor.voice.v1.evaluate.utils.SpeechRequestUtils;
import com.dradenor.voice.v1.evaluate.utils.SpeechStatTracker;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateLogger;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateStatUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceLogFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the VoiceEngine that callers drive, and also as the listener that evaluators and the
 * recorder report to. Each evaluator gets this engine wrapped in a ThreadSwitchingCallback, and
 * the recorder gets its events wrapped in a ThreadSwitchingListener, so callbacks come back
 * through the shared threadChecker.
 */
public class EvaluateEngine
        implements VoiceEngine, ResultListener, ProgressListener {
    /**
     * Static hook passed into every PatchProxy.proxy call made directly by this class. Each
     * anonymous inner class declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controls the isCurrentThread assertions in the callback methods. While this is true, those
     * checks are never evaluated.
     */
    private static final boolean assertionsOff = true;
    /**
     * When set, onStart (reached from the recorder's stop event) calls this handler instead of
     * notifying progressListener and stopping the evaluators.
     */
    StopHandler stopHandler;
    /**
     * When non-null, start, stopInternal, cancel and destroy forward to this engine after doing
     * only part of their own bookkeeping. start forwards before tracker.onStart and
     * engineState.reset, so those run only on the delegate.
     */
    EvaluateEngine delegate;
    /**
     * Called by tryReconnect. Without a reconnector, a retryable error still raises the retry
     * count but then falls through to the normal error report.
     */
    Reconnector reconnector;
    /**
     * Holds the list reference given to setEvaluators, not a copy. getEvaluator returns the first
     * entry whose type matches, so order decides which one wins when types repeat.
     */
    private List<Evaluator> evaluators = new ArrayList<>();
    /**
     * Becomes true on the first onReady after setRecorder, onError, reportLocalError or onEnd has
     * cleared it. Only the false-to-true change starts the recorder and fires onEngineReady. feed
     * ignores input while this is false.
     */
    private volatile boolean ready;
    /**
     * Holds an error seen while the type-0 evaluator had already finished. onError reports it in
     * place of the final error once both evaluators have finished. start resets it to 0.
     */
    private int lastErrorCode = 0;
    private String lastErrorMsg = "";
    /**
     * start sets this to "". onResultV2 fills it, and resultWorker delivers it and then nulls it.
     * Empty and null both mean nothing is held, because every check uses TextUtils.isEmpty.
     */
    private String pendingResult;
    private volatile AudioRecorder audioRecorder;
    /**
     * The constructor writes this into the request config, so logs for the config and for this
     * engine share one id.
     */
    private final String engineUuid = EvaluateEnums.generateUuid();
    /**
     * Shared by every ThreadSwitchingCallback and ThreadSwitchingListener this engine creates, and
     * by the thread assertions in the callbacks.
     */
    private final ThreadChecker threadChecker = ThreadCheckers.create();
    /**
     * Lifecycle record. isFinished gates stopInternal, cancel, onError, onResult, onResultV2 and
     * reportLocalError, and isStarted gates onReady and isRunning.
     */
    private final EngineState engineState = new EngineState();
    private final RequestConfig requestConfig;
    private final ZybRequestConfig zybConfig;
    private final ZybNativeRequestConfig nativeConfig;
    /**
     * Taken from the config's recorder object. It is null for configs that are neither
     * ZybRequestConfig nor ZybNativeRequestConfig, and then every callback notification is
     * skipped.
     */
    private final EvaluateCallback callback;
    private final ProgressListener progressListener;
    /**
     * Collects session statistics. Package-private so a caller can supply one through the
     * two-argument constructor.
     */
    final SpeechStatTracker tracker;

    public interface Reconnector {
        boolean reconnect();
    }

    public interface StopHandler {
        void stop();
    }

    /**
     * Public entry point. It passes a null tracker, so the constructor creates a new
     * SpeechStatTracker for this engine.
     */
    public EvaluateEngine(RequestConfig requestConfig2) {
        this(requestConfig2, (SpeechStatTracker) null);
    }

    /**
     * The config's concrete type decides where notifications go. For example, a ZybRequestConfig
     * makes both callback and progressListener its zybRecorder, and nativeConfig stays null. The
     * UUID is stamped on the config before the tracker receives it.
     */
    EvaluateEngine(RequestConfig requestConfig2, SpeechStatTracker statTracker) {
        this.tracker = statTracker == null ? new SpeechStatTracker("Zyb_Mix") : statTracker;
        EngineHolder.getInstance().log("25", "EvaluateEngine.constructor");
        requestConfig2.setEngineUUID(this.engineUuid);
        this.requestConfig = requestConfig2;
        this.tracker.setConfig(requestConfig2);
        if (requestConfig2 instanceof ZybRequestConfig) {
            this.zybConfig = (ZybRequestConfig) requestConfig2;
            this.nativeConfig = null;
            this.callback = this.zybConfig.zybRecorder;
            this.progressListener = this.zybConfig.zybRecorder;
            EngineHolder.getInstance().log("25.1", "EvaluateEngine.constructor");
        } else if (requestConfig2 instanceof ZybNativeRequestConfig) {
            this.zybConfig = null;
            this.nativeConfig = (ZybNativeRequestConfig) requestConfig2;
            this.callback = this.nativeConfig.nativeRecorder;
            this.progressListener = this.nativeConfig.nativeRecorder;
            EngineHolder.getInstance().log("25.2", "EvaluateEngine.constructor");
        } else {
            this.zybConfig = null;
            this.nativeConfig = null;
            this.callback = null;
            this.progressListener = null;
            EngineHolder.getInstance().log("25.3", "EvaluateEngine.constructor");
        }
    }

    // Delivers the pending result once the scheduled delay has passed.
    Worker resultWorker = new Worker() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Runs from WorkerScheduler after the delay set in onResultV2. cancel and destroy remove
        // it, and so does a cloud result that arrives with noFallback.
        @Override
        public void work() {
            // When PatchProxy reports isSupported, the proxied code has run in place of this body.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35318, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                EngineHolder.getInstance().log("50", "EvaluateEngine.Worker.work");
                Evaluator cloudEvaluator = EvaluateEngine.this.getEvaluator(1);
                // Delivers only if a callback exists, a result is held, and a type-1 evaluator is
                // present. Otherwise nothing happens and pendingResult is kept.
                if (EvaluateEngine.this.callback != null && !TextUtils.isEmpty(EvaluateEngine.this.pendingResult) && cloudEvaluator != null) {
                    EngineHolder.getInstance().log("50.1", "EvaluateEngine.Worker.work");
                    EvaluateEngine.this.callback.onMessage(EvaluateEngine.this.pendingResult);
                    EvaluateEngine.this.tracker.onSucCallback();
                    // Writes the value 3 into the type-1 evaluator's status field after delivery.
                    // onError later compares this status field with 4.
                    cloudEvaluator.start(Evaluator.EvaluatorField.EVALUATOR_STATUS, 3);
                    // Clearing the held result lets onResultV2 store the next native result,
                    // because it only stores one while pendingResult is empty.
                    EvaluateEngine.this.pendingResult = null;
                    VoiceEvaluateStatUtils.logScoreSource(EvaluateEngine.this.requestConfig, true);
                    // In hybrid mode, once a result has been delivered, the type-0 evaluator is
                    // cancelled so it produces nothing more.
                    if (SpeechRequestUtils.isHybridEngine(EvaluateEngine.this.requestConfig)) {
                        EngineHolder.getInstance().log("50.2", "EvaluateEngine.Worker.work");
                        Evaluator nativeEvaluator = EvaluateEngine.this.getEvaluator(0);
                        if (nativeEvaluator != null) {
                            nativeEvaluator.cancel();
                            EngineHolder.getInstance().log("50.3", "EvaluateEngine.Worker.work");
                        }
                    }
                }
            } catch (Throwable e2) {
                // Any failure is reported asynchronously on the main thread with code 18. The true
                // flag makes notifyError log it through logCallback.
                AppLog.error(e2);
                EvaluateEngine.this.reportLocalError(true, 18, "EvaluateEngine," + e2.getMessage());
                EngineHolder.getInstance().log("50.4", "EvaluateEngine.Worker.work");
            }
        }
    };

    /**
     * Clearing ready means the next start attaches fresh evaluator listeners and waits for onReady
     * before recording, instead of recording at once.
     */
    public void setRecorder(AudioRecorder audioRecorder2) {
        if (!PatchProxy.proxy(new Object[]{audioRecorder2}, this, changeQuickRedirect, false, 35282, new Class[]{AudioRecorder.class}, Void.TYPE).isSupported) {
            this.ready = false;
            this.audioRecorder = audioRecorder2;
            EngineHolder.getInstance().log("26", "EvaluateEngine.setIAudioRecorder");
        }
    }

    public AudioRecorder getRecorder() {
        return this.audioRecorder;
    }

    void setEvaluators(List<Evaluator> list) {
        // A null list is ignored and the previous evaluators stay. The tracker's mode is set from
        // the list size.
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 35283, new Class[]{List.class}, Void.TYPE).isSupported && list != null) {
            this.evaluators = list;
            this.tracker.setMode(list.size());
        }
    }

    @Override
    public void start() throws IOException {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35284, new Class[0], Void.TYPE).isSupported) {
            EngineHolder.getInstance().log("27", "EvaluateEngine.start");
            // A null config makes start a no-op. Nothing is reset and no listener is bound.
            if (this.requestConfig == null) {
                EngineHolder.getInstance().log("27.1", "EvaluateEngine.start");
                return;
            }
            VoiceLogFormatter.sendLog("voice_engine_start", this.requestConfig, VoiceLogFormatter.format2("%s,isReady = %s,EvaluatorList size = %d", "EvaluateEngine", Boolean.valueOf(this.ready), Integer.valueOf(this.evaluators.size())), System.currentTimeMillis());
            // These per-session fields are reset before the delegate check, so they are cleared on
            // this instance even when the delegate runs the session.
            this.lastErrorCode = 0;
            this.lastErrorMsg = "";
            this.pendingResult = "";
            if (this.delegate != null) {
                this.delegate.start();
                EngineHolder.getInstance().log("27.2", "EvaluateEngine.start");
                return;
            }
            this.tracker.onStart();
            // The session state is reset before any recorder starts. onReady and isRunning read
            // it, and both can be triggered once recording begins.
            this.engineState.reset();
            if (this.audioRecorder != null) {
                if (this.evaluators.size() == 0) {
                    startRecorder();
                } else if (this.ready) {
                    for (Evaluator evaluator : this.evaluators) {
                        evaluator.reset();
                    }
                    startRecorder();
                } else if (!this.ready) {
                    for (Evaluator evaluator2 : this.evaluators) {
                        // Each evaluator gets a new wrapper around this engine, so its onReady,
                        // onResult and onError calls go through the shared threadChecker.
                        evaluator2.setListener(new ThreadSwitchingCallback(this.threadChecker, this));
                    }
                }
                // Runs on every start with a recorder, replacing any earlier listener. Recorder
                // events therefore always reach this instance's current state.
                bindRecorderListener();
            } else {
                // With no recorder, the evaluators are only reset. Audio must then come from feed,
                // which also requires ready to be true.
                for (Evaluator evaluator3 : this.evaluators) {
                    evaluator3.reset();
                }
            }
            EngineHolder.getInstance().log("27.3", "EvaluateEngine.start");
        }
    }

    private void startRecorder() {
        // Does nothing without a recorder or while it is already recording, so calls from both
        // start and onReady cannot start it twice.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35285, new Class[0], Void.TYPE).isSupported && this.audioRecorder != null && !this.audioRecorder.isRecording()) {
            try {
                EngineHolder.getInstance().log("28", "EvaluateEngine.startIAudioRecorder");
                this.audioRecorder.start();
                EngineHolder.getInstance().log("28.1", "EvaluateEngine.startIAudioRecorder");
            } catch (Exception e2) {
                AppLog.error(e2);
                // A failure to start is reported asynchronously with code 19. It is logged through
                // logCallback only when the config is cloud-only, and through logException
                // otherwise.
                reportLocalError(SpeechRequestUtils.isCloudOnly(this.requestConfig), 19, "EvaluateEngine,AudioRecorder start error:" + e2.getMessage());
                EngineHolder.getInstance().log("28.2", "EvaluateEngine.startIAudioRecorder");
            }
        }
    }

    /**
     * Maps recorder events onto this engine: record start goes to onComplete, data to onAudio,
     * volume to onVolume, stop to onStart, and error to onStatus. Without a recorder, it only
     * logs.
     */
    private void bindRecorderListener() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35286, new Class[0], Void.TYPE).isSupported) {
            if (this.audioRecorder == null) {
                EngineHolder.getInstance().log("29", "EvaluateEngine.setOnRecordStatusListener");
                return;
            }
            EngineHolder.getInstance().log("29.0", "EvaluateEngine.setOnRecordStatusListener");
            this.audioRecorder.setListener(new ThreadSwitchingListener(this.threadChecker, new EvaluateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRecordStart(boolean success) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35312, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        EvaluateEngine.this.onComplete(success);
                        // The timestamps are stored in EngineHolder as epoch milliseconds in
                        // string form, so later diagnostics can compare record start, stop and
                        // error times.
                        EngineHolder.getInstance().putValue("recordStartTime", "" + System.currentTimeMillis());
                        EngineHolder.getInstance().log("29.1", "EvaluateEngine.setOnRecordStatusListener");
                    }
                }

                @Override
                public void onRecordData(int statusCode, byte[] buffer) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(statusCode), buffer}, this, changeQuickRedirect, false, 35313, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
                        EvaluateEngine.this.onAudio(statusCode, buffer);
                        EngineHolder.getInstance().log("29.2", "EvaluateEngine.setOnRecordStatusListener");
                    }
                }

                @Override
                public void onRecordVolume(int volume) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 35314, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        // Volume is dropped when there is no request config. Otherwise it goes
                        // through onVolume, which also requires isRunning.
                        if (EvaluateEngine.this.requestConfig == null) {
                            EngineHolder.getInstance().log("29.3", "EvaluateEngine.setOnRecordStatusListener");
                        } else {
                            EvaluateEngine.this.onVolume(volume);
                        }
                    }
                }

                @Override
                public void onRecordStop() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35315, new Class[0], Void.TYPE).isSupported) {
                        EngineHolder.getInstance().putValue("recordStopTime", "" + System.currentTimeMillis());
                        EngineHolder.getInstance().log("29.5", "EvaluateEngine.setOnRecordStatusListener");
                        // A record stop drives onStart. That method finishes the stop sequence
                        // that stopInternal began by stopping only the recorder.
                        EvaluateEngine.this.onStart();
                    }
                }

                @Override
                public void onRecordError(int errCode, String errMsg) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 35316, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        EngineHolder.getInstance().putValue("recordErrTime", "" + System.currentTimeMillis());
                        EngineHolder.getInstance().log("29.6", "EvaluateEngine.setOnRecordStatusListener");
                        EvaluateEngine.this.onStatus(errCode, errMsg);
                    }
                }
            }));
        }
    }

    /**
     * Reports whether the session is still in the started state. onVolume uses it to drop volume
     * updates once the session has ended.
     */
    public boolean isRunning() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35287, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.engineState.isStarted();
    }

    @Override
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35288, new Class[0], Void.TYPE).isSupported) {
            stopInternal(true);
        }
    }

    void stopInternal(boolean isStopTimeout) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isStopTimeout ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35289, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Nothing happens with a null config or once the session has finished, so repeated
            // stops do not repeat the log, the tracker update or the evaluator stops.
            if (this.requestConfig == null || this.engineState.isFinished()) {
                EngineHolder.getInstance().log("30", "EvaluateEngine.stop");
                return;
            }
            VoiceLogFormatter.sendLog("voice_engine_stop", this.requestConfig, "EvaluateEngine", System.currentTimeMillis());
            // The state is marked before anything is forwarded or stopped, so callbacks triggered
            // by the stop see the new state.
            this.engineState.markStopped();
            if (isStopTimeout) {
                this.tracker.onTimeout();
            }
            if (this.delegate != null) {
                EngineHolder.getInstance().log("30.1", "EvaluateEngine.stop");
                this.delegate.stopInternal(false);
            } else if (this.audioRecorder == null || !this.audioRecorder.isRecording()) {
                for (Evaluator evaluator : this.evaluators) {
                    evaluator.stop();
                }
                EngineHolder.getInstance().log("30.3", "EvaluateEngine.stop");
            } else {
                this.audioRecorder.stop();
                EngineHolder.getInstance().log("30.2", "EvaluateEngine.stop");
            }
        }
    }

    @Override
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35290, new Class[0], Void.TYPE).isSupported) {
            if (this.requestConfig == null || this.engineState.isFinished()) {
                EngineHolder.getInstance().log("31", "EvaluateEngine.cancel");
                return;
            }
            EngineHolder.getInstance().log("31.1", "EvaluateEngine.cancel");
            VoiceLogFormatter.sendLog("voice_engine_cancel", this.requestConfig, "EvaluateEngine", System.currentTimeMillis());
            // The tracker and state are updated before any delegate is called, so this instance
            // records the cancel even when the delegate does the work.
            this.tracker.onCancel();
            this.engineState.markCancelled();
            if (this.delegate != null) {
                this.delegate.cancel();
                EngineHolder.getInstance().log("31.2", "EvaluateEngine.cancel");
                return;
            }
            if (this.audioRecorder != null) {
                this.audioRecorder.cancel();
                EngineHolder.getInstance().log("31.3", "EvaluateEngine.cancel");
            }
            for (Evaluator evaluator : this.evaluators) {
                evaluator.cancel();
            }
            EngineHolder.getInstance().log("31.4", "EvaluateEngine.cancel");
            WorkerScheduler.remove(this.resultWorker);
        }
    }

    @Override
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35291, new Class[0], Void.TYPE).isSupported) {
            EngineHolder.getInstance().log("32", "EvaluateEngine.destroy");
            VoiceLogFormatter.sendLog("voice_engine_destroy", this.requestConfig, "EvaluateEngine", System.currentTimeMillis());
            this.tracker.onDone();
            this.engineState.release();
            if (this.delegate != null) {
                this.delegate.destroy();
                EngineHolder.getInstance().log("32.1", "EvaluateEngine.destroy");
                return;
            }
            if (this.audioRecorder != null) {
                this.audioRecorder.stop();
                EngineHolder.getInstance().log("32.2", "EvaluateEngine.destroy");
            }
            for (Evaluator evaluator : this.evaluators) {
                evaluator.pause();
            }
            EngineHolder.getInstance().log("32.3", "EvaluateEngine.destroy");
            WorkerScheduler.remove(this.resultWorker);
        }
    }

    @Override
    public void onComplete(boolean success) {
        if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35292, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            EngineHolder.getInstance().log("33", "EvaluateEngine.onRecordStart");
            if (this.progressListener != null) {
                this.progressListener.onComplete(success);
                EngineHolder.getInstance().log("33.1", "EvaluateEngine.onRecordStart");
            }
        }
    }

    @Override
    public void onAudio(int type, byte[] byteArray) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), byteArray}, this, changeQuickRedirect, false, 35293, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            for (Evaluator evaluator : this.evaluators) {
                if (evaluator instanceof NativeEvaluator) {
                    if (type == 0) {
                        evaluator.write(type, byteArray, byteArray.length);
                    }
                } else {
                    evaluator.write(type, byteArray, byteArray.length);
                }
            }
            if (this.progressListener != null) {
                this.progressListener.onAudio(type, byteArray);
            }
        }
    }

    @Override
    public void feed(int type, byte[] buffer, int bufferLength) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), buffer, new Integer(bufferLength)}, this, changeQuickRedirect, false, 35294, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.requestConfig != null && this.ready && !this.engineState.isFinished()) {
            for (Evaluator evaluator : this.evaluators) {
                // For each evaluator: type-0 data goes straight to a NativeEvaluator. For any
                // other evaluator, type-0 data is not written to it but converted and pushed into
                // the recorder. Other types are written directly.
                if (type == 0 && (evaluator instanceof NativeEvaluator)) {
                    evaluator.write(type, buffer, bufferLength);
                } else if (type == 0) {
                    feedShorts(buffer);
                } else {
                    evaluator.write(type, buffer, bufferLength);
                }
            }
        } else {
            EngineHolder.getInstance().log("35", "EvaluateEngine.feed");
        }
    }

    /**
     * Converts the whole byte buffer to shorts through SpeechRequestUtils. The result is pushed
     * into the recorder only while it is recording, and dropped otherwise.
     */
    private void feedShorts(byte[] buffer) {
        if (!PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 35295, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            short[] shorts = SpeechRequestUtils.bytesToShorts(buffer);
            if (this.audioRecorder != null && this.audioRecorder.isRecording()) {
                this.audioRecorder.write(shorts, shorts.length);
            }
        }
    }

    @Override
    public void onVolume(int volume) {
        if (!PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 35296, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            // Volume is forwarded only while the session is started, so late volume events after a
            // stop or failure are not passed on.
            if (this.progressListener != null && isRunning()) {
                this.progressListener.onVolume(volume);
            }
        }
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35297, new Class[0], Void.TYPE).isSupported) {
            if (this.requestConfig == null || this.audioRecorder == null) {
                EngineHolder.getInstance().log("38", "EvaluateEngine.onRecordStop");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            // A stop handler, when set, takes over the whole stop sequence. Neither
            // progressListener nor the evaluators are touched here.
            if (this.stopHandler != null) {
                this.stopHandler.stop();
                EngineHolder.getInstance().log("38.1", "EvaluateEngine.onRecordStop");
            } else {
                if (this.progressListener != null) {
                    this.progressListener.onStart();
                    EngineHolder.getInstance().log("38.2", "EvaluateEngine.onRecordStop");
                }
                // The evaluators are stopped only once the recorder reports it is idle. This
                // completes the recorder path of stopInternal.
                if (!this.audioRecorder.isRecording()) {
                    for (Evaluator evaluator : this.evaluators) {
                        evaluator.stop();
                    }
                    EngineHolder.getInstance().log("38.3", "EvaluateEngine.onRecordStop");
                }
            }
        }
    }

    @Override
    public void onStatus(int type, String msg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), msg}, this, changeQuickRedirect, false, 35298, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            if (this.requestConfig == null) {
                EngineHolder.getInstance().log("39", "EvaluateEngine.onRecordError");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            if (this.progressListener != null) {
                this.progressListener.onStatus(SpeechRequestUtils.adjustScoreType(this.requestConfig, type), msg);
                EngineHolder.getInstance().log("39.1", "EvaluateEngine.onRecordError");
            }
        }
    }

    @Override
    public void onReady(Evaluator evaluator) {
        if (!PatchProxy.proxy(new Object[]{evaluator}, this, changeQuickRedirect, false, 35299, new Class[]{Evaluator.class}, Void.TYPE).isSupported) {
            if (this.requestConfig == null || evaluator == null || !this.engineState.isStarted()) {
                EngineHolder.getInstance().log("40", "EvaluateEngine.onReady");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            EngineHolder.getInstance().log("40.1", "EvaluateEngine.onReady");
            VoiceLogFormatter.sendLog("voice_engine_ready", this.requestConfig, VoiceLogFormatter.format2("%s,isReady = %s", "EvaluateEngine", Boolean.valueOf(this.ready)), System.currentTimeMillis());
            try {
                EngineHolder.getInstance().log("40.2", "EvaluateEngine.onReady");
                if (!this.engineState.isStarted()) {
                    EngineHolder.getInstance().log("40.5", "EvaluateEngine.onReady");
                    return;
                }
                evaluator.reset();
                if (!this.ready) {
                    startRecorder();
                    if (this.callback != null) {
                        this.callback.onEngineReady();
                    }
                }
                // Set even if startRecorder failed, because that failure is reported separately
                // through reportLocalError.
                this.ready = true;
                EngineHolder.getInstance().log("40.3", "EvaluateEngine.onReady");
            } catch (Throwable e2) {
                AppLog.error(e2);
                EngineHolder.getInstance().log("40.4", "EvaluateEngine.onReady");
            }
        }
    }

    @Override
    public void onError(Evaluator engine, int errCode, String message) {
        if (!PatchProxy.proxy(new Object[]{engine, new Integer(errCode), message}, this, changeQuickRedirect, false, 35300, new Class[]{Evaluator.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            if (this.requestConfig == null || this.engineState.isFinished()) {
                EngineHolder.getInstance().log("41", "EvaluateEngine.onError");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            try {
                // These two codes end the session through stopInternal without calling notifyError
                // or the callback.
                if (errCode == 195 || errCode == 5) {
                    stopInternal(false);
                    EngineHolder.getInstance().log("41.1", "EvaluateEngine.onError");
                    return;
                }
                Evaluator cloudEvaluator = getEvaluator(1);
                Evaluator nativeEvaluator = getEvaluator(0);
                boolean nativeFinish = true;
                // Path for a single evaluator. A retryable error with a type-0 evaluator first
                // tries to reconnect, and a successful reconnect returns silently. If the
                // reconnect is refused, the retry count is reset and the error is reported.
                // notifyError logs through logCallback only when a type-1 evaluator exists.
                if (cloudEvaluator == null || nativeEvaluator == null) {
                    if (nativeEvaluator != null && ErrorCodes.isRetryable(errCode)) {
                        EngineHolder.getInstance().log("41.5", "EvaluateEngine.onError");
                        if (tryReconnect()) {
                            EngineHolder.getInstance().log("41.6", "EvaluateEngine.onError");
                            return;
                        }
                        this.requestConfig.retryState.count = 0;
                    }
                    stopInternal(false);
                    notifyError(cloudEvaluator != null, errCode, "onError() :" + message);
                    if (this.callback != null) {
                        this.callback.onError(SpeechRequestUtils.adjustScoreType(this.requestConfig, errCode), message);
                    }
                    this.ready = false;
                    // Clearing firstSendDataTime and ready lets the next start wait for onReady
                    // again and time the first send afresh.
                    this.requestConfig.firstSendDataTime = 0;
                    EngineHolder.getInstance().log("41.7", "EvaluateEngine.onError");
                    return;
                }
                EngineHolder.getInstance().log("41.2", "EvaluateEngine.onError");
                // With both evaluators present, each counts as finished when its status field
                // equals 4. The final error is reported only once both are finished.
                boolean cloudFinish = cloudEvaluator.getField(Evaluator.EvaluatorField.EVALUATOR_STATUS) == 4;
                if (nativeEvaluator.getField(Evaluator.EvaluatorField.EVALUATOR_STATUS) != 4) {
                    nativeFinish = false;
                }
                // While either is unfinished, only the failing evaluator is stopped. Example:
                // type-0 has status 4, type-1 does not, and error 7 arrives, so lastErrorCode
                // becomes 7. When a later error comes with both at status 4, 7 is reported instead
                // of the new code.
                if (!cloudFinish || !nativeFinish) {
                    EngineHolder.getInstance().log("41.4", "EvaluateEngine.onError");
                    engine.stop();
                    if (nativeFinish) {
                        this.lastErrorCode = errCode;
                        this.lastErrorMsg = message;
                    }
                } else {
                    stopInternal(false);
                    int realErrCode = this.lastErrorCode == 0 ? errCode : this.lastErrorCode;
                    String realErrMsg = TextUtils.isEmpty(this.lastErrorMsg) ? message : this.lastErrorMsg;
                    notifyError(false, realErrCode, "onError() :" + realErrMsg);
                    // This statistic logs the incoming errCode and message, while notifyError and
                    // the callback receive the remembered error when one is set.
                    VoiceEvaluateStatUtils.logCallback(this.requestConfig, "errCode = " + SpeechRequestUtils.adjustScoreType(this.requestConfig, errCode) + ",errMsg = " + message);
                    if (this.callback != null) {
                        this.callback.onError(SpeechRequestUtils.adjustScoreType(this.requestConfig, realErrCode), realErrMsg);
                    }
                    this.requestConfig.firstSendDataTime = 0;
                    this.ready = false;
                    EngineHolder.getInstance().log("41.3", "EvaluateEngine.onError");
                }
            } catch (Throwable e2) {
                AppLog.error(e2);
                EngineHolder.getInstance().log("41.8", "EvaluateEngine.onError");
            }
        }
    }

    private void notifyError(boolean isSendLog, int errCode, String errMsg) {
        // Applies adjustScoreType, records the failure in the tracker and engineState, then logs
        // through logCallback when isSendLog is true and logException otherwise. Any exception is
        // logged and swallowed, so callers always continue to their callback.
        if (!PatchProxy.proxy(new Object[]{new Byte(isSendLog ? (byte) 1 : 0), new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 35301, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            try {
                int code = SpeechRequestUtils.adjustScoreType(this.requestConfig, errCode);
                String errInfo = VoiceLogFormatter.format2("%s,errCode = %d,errMsg = %s", "EvaluateEngine", Integer.valueOf(code), errMsg);
                this.tracker.onFailed(code, errInfo);
                this.engineState.markFailed();
                if (isSendLog) {
                    VoiceEvaluateStatUtils.logCallback(this.requestConfig, "errCode = " + code + ",errMsg = " + errMsg);
                } else {
                    VoiceEvaluateStatUtils.logException(this.requestConfig, "errCode = " + code + ",errMsg = " + errMsg, errInfo);
                }
                VoiceEvaluateLogger.logError("voice_engine_error", this.requestConfig, errInfo);
            } catch (Exception e2) {
                AppLog.error(e2);
            }
        }
    }

    // Retries while recorded data is still available and the retry limit is not reached.
    private boolean tryReconnect() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35302, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Refuses without a config or recorder, and also while recordConfig reports recording.
        if (this.requestConfig == null || this.audioRecorder == null) {
            EngineHolder.getInstance().log("42", "EvaluateEngine.onReconnect");
            return false;
        } else if (this.requestConfig.recordConfig.isRecording()) {
            EngineHolder.getInstance().log("42.0");
            return false;
        } else {
            EngineHolder.getInstance().log("42.1", "EvaluateEngine.onReconnect");
            boolean isHasRecorder = false;
            // Recorded data counts as available when the config uploads the complete recording, or
            // when the recorder is still recording.
            if (this.requestConfig.isRecordCompleteUpload() || this.audioRecorder.isRecording()) {
                isHasRecorder = true;
            }
            // Example with maxRetry 2: counts 0 and 1 allow a retry, and once the count reaches 2
            // the retry is refused and onError reports the error.
            boolean isAvailable = isHasRecorder && this.requestConfig.retryState.count < this.requestConfig.retryState.maxRetry;
            if (isAvailable) {
                EngineHolder.getInstance().log("42.2", "EvaluateEngine.onReconnect");
                // The count rises before the reconnector is checked. Without a reconnector, the
                // attempt is still counted but false is returned.
                this.requestConfig.retryState.count++;
                if (this.reconnector != null) {
                    this.reconnector.reconnect();
                    if (this.callback != null) {
                        this.callback.onReconnect();
                    }
                    EngineHolder.getInstance().log("42.3", "EvaluateEngine.onReconnect");
                    return true;
                }
            }
            EngineHolder.getInstance().log("42.4", "EvaluateEngine.onReconnect");
            return false;
        }
    }

    private void reportLocalError(final boolean isSendLog, final int errCode, final String errMsg) {
        // Skipped for a null config or a finished session. The check runs when the error is
        // posted, not when the runnable later runs on the main thread.
        if (!PatchProxy.proxy(new Object[]{new Byte(isSendLog ? (byte) 1 : 0), new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 35303, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            if (this.requestConfig == null || this.engineState.isFinished()) {
                EngineHolder.getInstance().log("43", "EvaluateEngine.reportError");
            } else {
                SpeechRequestUtils.runOnMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35317, new Class[0], Void.TYPE).isSupported) {
                            try {
                                EngineHolder.getInstance().log("43.1", "EvaluateEngine.reportError");
                                // ready is cleared even without a callback. notifyError and
                                // onError run only when a callback exists.
                                EvaluateEngine.this.ready = false;
                                if (EvaluateEngine.this.callback != null) {
                                    EvaluateEngine.this.notifyError(isSendLog, errCode, "local onError() :" + errMsg);
                                    EvaluateEngine.this.callback.onError(SpeechRequestUtils.adjustScoreType(EvaluateEngine.this.requestConfig, errCode), errMsg);
                                }
                                EngineHolder.getInstance().log("43.2", "EvaluateEngine.reportError");
                            } catch (Throwable e2) {
                                AppLog.error(e2);
                                EngineHolder.getInstance().log("43.3", "EvaluateEngine.reportError");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResult(Evaluator engine, EvaluateData info) {
        if (!PatchProxy.proxy(new Object[]{engine, info}, this, changeQuickRedirect, false, 35304, new Class[]{Evaluator.class, EvaluateData.class}, Void.TYPE).isSupported) {
            if (this.requestConfig == null || this.engineState.isFinished()) {
                EngineHolder.getInstance().log("44", "EvaluateEngine.onResult");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            try {
                if ("Zyb_Cloud".equals(info.engine)) {
                    EngineHolder.getInstance().log("44.1", "EvaluateEngine.onResult");
                    if (SpeechRequestUtils.isSuccessCode(info.code)) {
                        EngineHolder.getInstance().log("44.2", "EvaluateEngine.onResult");
                        // Success is counted only for a final result or resultType 1. Partial
                        // results are still passed to the callback.
                        if (info.resultInfo.isFinal || info.resultType == 1) {
                            this.tracker.onSuccess();
                            this.tracker.onSucCallback();
                            EngineHolder.getInstance().log("44.3", "EvaluateEngine.onResult");
                        }
                        if (this.callback != null) {
                            this.callback.onResult(info);
                            EngineHolder.getInstance().log("44.4", "EvaluateEngine.onResult");
                        }
                    } else {
                        EngineHolder.getInstance().log("44.5", "EvaluateEngine.onResult");
                        // A failure code is not reported once the request has been aborted, so an
                        // abort does not surface as an error.
                        if (!this.requestConfig.zybRequestConfig.isAborted()) {
                            notifyError(false, info.code, "onResult() :" + info.message);
                            if (this.callback != null) {
                                this.callback.onError(SpeechRequestUtils.adjustScoreType(this.requestConfig, info.code), info.message);
                            }
                            EngineHolder.getInstance().log("44.6", "EvaluateEngine.onResult");
                        }
                    }
                }
            } catch (Throwable e2) {
                AppLog.error(e2);
                reportLocalError(false, 18, "EvaluateEngine,onResult:" + e2.getMessage());
                EngineHolder.getInstance().log("44.7", "EvaluateEngine.onResult");
            }
        }
    }

    @Override
    public void onResultV2(Evaluator engine, EvaluateData info, String message) {
        if (!PatchProxy.proxy(new Object[]{engine, info, message}, this, changeQuickRedirect, false, 35305, new Class[]{Evaluator.class, EvaluateData.class, String.class}, Void.TYPE).isSupported) {
            if (this.requestConfig == null || this.engineState.isFinished()) {
                EngineHolder.getInstance().log("45", "EvaluateEngine.onResultV2");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            try {
                if (info.noFallback || SpeechRequestUtils.isCloudEnabled(this.requestConfig)) {
                    if ("Zyb_Cloud".equals(info.engine)) {
                        EngineHolder.getInstance().log("45.2", "EvaluateEngine.onResultV2");
                        if (SpeechRequestUtils.isSuccessCode(info.code)) {
                            EngineHolder.getInstance().log("45.3", "EvaluateEngine.onResultV2");
                            // With noFallback, any held native delivery is cancelled and the
                            // session is marked successful at once.
                            if (info.noFallback) {
                                WorkerScheduler.remove(this.resultWorker);
                                this.engineState.markSuccess();
                                this.tracker.onSuccess();
                                this.tracker.onSucCallback();
                            }
                            // The cloud message replaces any held native result. If resultWorker
                            // is still scheduled, it will later deliver this message.
                            this.pendingResult = message;
                            if (this.callback != null) {
                                this.callback.onMessage(message);
                            }
                            VoiceEvaluateStatUtils.logScoreSource(this.requestConfig, false);
                            EngineHolder.getInstance().log("45.4", "EvaluateEngine.onResultV2");
                        } else {
                            EngineHolder.getInstance().log("45.5", "EvaluateEngine.onResultV2");
                            if (!this.requestConfig.zybRequestConfig.isAborted()) {
                                notifyError(false, info.code, "onResult() :" + info.message);
                                if (this.callback != null) {
                                    this.callback.onError(SpeechRequestUtils.adjustScoreType(this.requestConfig, info.code), info.message);
                                }
                                EngineHolder.getInstance().log("45.6", "EvaluateEngine.onResultV2");
                            }
                        }
                        // In hybrid mode, the type-0 evaluator is cancelled after any cloud
                        // outcome, whether success or failure.
                        if (SpeechRequestUtils.isHybridEngine(this.requestConfig)) {
                            EngineHolder.getInstance().log("45.7", "EvaluateEngine.onResultV2");
                            Evaluator nativeEvaluator = getEvaluator(0);
                            if (nativeEvaluator != null) {
                                nativeEvaluator.cancel();
                                EngineHolder.getInstance().log("45.8", "EvaluateEngine.onResultV2");
                            }
                        }
                    } else if ("Zyb_Native".equals(info.engine)) {
                        // Only the first native result is held; later ones are dropped while one
                        // is pending. Hybrid mode waits nativeResultWaitTime before resultWorker
                        // delivers it, giving a cloud result time to arrive; otherwise it is
                        // scheduled with no delay.
                        if (TextUtils.isEmpty(this.pendingResult)) {
                            this.pendingResult = message;
                            this.tracker.onSuccess();
                            this.engineState.markSuccess();
                            if (SpeechRequestUtils.isHybridEngine(this.requestConfig)) {
                                WorkerScheduler.execute(this.resultWorker, this.requestConfig.zybRequestConfig.nativeResultWaitTime);
                            } else {
                                WorkerScheduler.execute(this.resultWorker, 0);
                            }
                            EngineHolder.getInstance().log("45.10", "EvaluateEngine.onResultV2");
                            return;
                        }
                        EngineHolder.getInstance().log("45.9", "EvaluateEngine.onResultV2");
                    }
                } else {
                    // Cloud not enabled and no noFallback: only results from a NativeEvaluator
                    // reach the callback, and as plain messages.
                    if (engine instanceof NativeEvaluator) {
                        if (this.callback != null) {
                            this.callback.onMessage(message);
                        }
                    }
                    EngineHolder.getInstance().log("45.1", "EvaluateEngine.onResultV2");
                }
            } catch (Throwable e2) {
                AppLog.error(e2);
                reportLocalError(false, 18, "EvaluateEngine,onResult:" + e2.getMessage());
                EngineHolder.getInstance().log("45.11", "EvaluateEngine.onResultV2");
            }
        }
    }

    /**
     * Linear scan that compares each evaluator's EVALUATOR_TYPE field with engineType. It returns
     * the first match, or null when none matches or the list is empty.
     */
    public Evaluator getEvaluator(int engineType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(engineType)}, this, changeQuickRedirect, false, 35306, new Class[]{Integer.TYPE}, Evaluator.class);
        if (proxy.isSupported) {
            return (Evaluator) proxy.result;
        }
        Iterator<Evaluator> iterator = this.evaluators.iterator();
        while (iterator.hasNext()) {
            Evaluator cursor = iterator.next();
            if (engineType == cursor.getField(Evaluator.EvaluatorField.EVALUATOR_TYPE)) {
                EngineHolder.getInstance().log("46", "EvaluateEngine.getEvaluator");
                return cursor;
            }
        }
        EngineHolder.getInstance().log("46.1", "EvaluateEngine.getEvaluator");
        return null;
    }

    @Override
    public void onEnd(Evaluator engine, int resultCode) {
        if (!PatchProxy.proxy(new Object[]{engine, new Integer(resultCode)}, this, changeQuickRedirect, false, 35307, new Class[]{Evaluator.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.requestConfig == null) {
                EngineHolder.getInstance().log("47", "EvaluateEngine.onEnd");
                return;
            }
            if (!assertionsOff) {
                if (!this.threadChecker.isCurrentThread()) {
                    throw new AssertionError();
                }
            }
            VoiceLogFormatter.sendLog("voice_engine_end", this.requestConfig, "EvaluateEngine", System.currentTimeMillis());
            this.ready = false;
            if (this.callback != null) {
                this.callback.onFinish();
                EngineHolder.getInstance().log("47.1", "EvaluateEngine.onEnd");
            }
        }
    }

    /**
     * Not routed through PatchProxy. A delegate also takes over start, stop, cancel and destroy
     * for this engine.
     */
    void setDelegate(EvaluateEngine delegate2) {
        this.delegate = delegate2;
    }

    /**
     * Once set, the recorder's stop event is handed entirely to this handler.
     */
    void setStopHandler(StopHandler stopHandler2) {
        this.stopHandler = stopHandler2;
    }

    /**
     * Needed for tryReconnect to return true; without it, retryable errors are reported.
     */
    void setReconnector(Reconnector reconnector2) {
        this.reconnector = reconnector2;
    }
}
