/*
 * Runs speech evaluations through the VoiceTestManager singleton and relays engine events to one
 * ResultListener on the main thread. setResultListener must come first, because it builds the
 * EvaluateCallback that the submit and start methods pass to the engine. That callback posts each
 * event to the main-looper handler and updates the shared state field. onStart2 sets the state to
 * 1, and results, errors, prepareEngine, reset and the progress listener set it back to 0. release
 * reads the state to decide whether to stop the engine, then drops queued posts. The recording
 * helpers read the last file from the engine's config.
 */
package com.baidu.homework.livecommon.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.voice2.VoiceTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.voice.v1.evaluate.PlaybackController;
import com.dradenor.voice.v1.evaluate.config.EvaluateData;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class VoiceEvaluator {
    /**
     * Created lazily by getInstance and shared, so a later setResultListener replaces the earlier
     * listener for every caller.
     */
    private static VoiceEvaluator instance;
    private static Logger logger = new Logger("cloudTest", true);
    private EvaluateCallback callback;
    private PlaybackController engine;
    private ResultListener resultListener;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means idle and 1 means the engine has reported a start; release also stops playback when
     * the value is 2.
     */
    public int state = 0;
    /**
     * Main-looper handler, so every ResultListener call posted by this class runs on the UI
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackController.ProgressListener progressListener = new PlaybackController.ProgressListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dradenor.voice.v1.evaluate.PlaybackController.ProgressListener
        public void onProgressChange(int i, int i2) {
            // Finish is reported only when the second value has reached the first: (3000, 3000)
            // posts onFinish, while (3000, 1500) returns here.
            if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 14251, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || i2 < i) {
                return;
            }
            if (VoiceEvaluator.this.handler != null && VoiceEvaluator.this.resultListener != null) {
                VoiceEvaluator.this.handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14252, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        VoiceEvaluator.this.resultListener.onFinish();
                    }
                });
            }
            if (VoiceEvaluator.this == null) {
                return;
            }
            // Reaching the end returns the evaluator to idle even when no listener is set.
            VoiceEvaluator.this.state = 0;
        }
    };

    private VoiceEvaluator() {
    }

    public static VoiceEvaluator getInstance() throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14237, new Class[0], VoiceEvaluator.class);
        if (proxy.isSupported) {
            return (VoiceEvaluator) proxy.result;
        }
        // Double-checked creation under the class lock, so concurrent first calls still share one
        // instance.
        if (instance == null) {
            synchronized (VoiceEvaluator.class) {
                if (instance == null) {
                    instance = new VoiceEvaluator();
                }
            }
        }
        return instance;
    }

    public void setResultListener(ResultListener resultListener) {
        if (PatchProxy.proxy(new Object[]{resultListener}, this, changeQuickRedirect, false, 14238, new Class[]{ResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.resultListener = resultListener;
        // A new callback is built for each listener, and only later starts and submissions use it.
        // Until this runs, callback is null, and submitEvaluate dereferences it through setType.
        this.callback = new EvaluateCallback(resultListener, this.handler, this);
    }

    public void submitEvaluate(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 14239, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // setType records the type on the callback and returns it, so the EvaluateResult for this
        // run carries the same type i. The blank strings and false flags fill the engine's
        // remaining options.
        getVoiceEngine().startWithOptions(str, i, "", "", "", "", "", false, false, "", this.callback.setType(i));
    }

    private VoiceTestManager getVoiceEngine() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14240, new Class[0], VoiceTestManager.class);
        if (proxy.isSupported) {
            return (VoiceTestManager) proxy.result;
        }
        return VoiceTestManager.getInstance();
    }

    public void submitEvaluateDetailed(String str, int i, String str2, String str3, String str4, String str5, String str6, String str7) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i), str2, str3, str4, str5, str6, str7}, this, changeQuickRedirect, false, 14242, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Works like submitEvaluate but forwards the caller's six extra strings to
        // startWithConfig; the type is recorded the same way.
        getVoiceEngine().startWithConfig(str, i, str2, str3, str4, str5, str6, str7, "", this.callback.setType(i));
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlaybackController playbackController = this.engine;
        // The controller is stopped only when set; the state returns to idle regardless.
        if (playbackController != null) {
            playbackController.stopPlayback();
        }
        this.state = 0;
    }

    public int getLastVoiceDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14245, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (getVoiceEngine() == null) {
            return -1;
        }
        // With no recording file the method returns -1 before any MediaPlayer is created.
        if (getVoiceEngine().getConfig().recording.getFile() == null) {
            return -1;
        }
        String path = getVoiceEngine().getConfig().recording.getFile().getPath();
        // The file is prepared synchronously just to read its length. MediaPlayer reports
        // milliseconds, so a 2.5 s recording returns 2500.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        } catch (IOException e) {
            // The player is released on failure too, and -1 signals that the duration could not be
            // read.
            mediaPlayer.release();
            Logger logger2 = logger;
            logger2.e("getLastVoiceDurationFail", e.getMessage(), e);
            return -1;
        }
    }

    public String getLastVoicePath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14246, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // null means the engine's config has no recording file.
        if (getVoiceEngine().getConfig().recording.getFile() == null) {
            return null;
        }
        return getVoiceEngine().getConfig().recording.getFile().getPath();
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // start and restart both delegate to prepareEngine, so all three entry points behave the
        // same.
        prepareEngine();
    }

    public void prepareEngine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getVoiceEngine() != null) {
            // The engine receives the current callback, which is null if setResultListener has not
            // run.
            getVoiceEngine().start(this.callback);
        }
        // The state drops to 0 here and rises to 1 only when the engine calls onStart2.
        this.state = 0;
    }

    public void restart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        prepareEngine();
    }

    /**
     * While the engine has reported a start (state 1), prepareEngine ends the evaluation: the
     * engine's start(EngineListener) is its stop. removeCallbacksAndMessages(null) then drops every
     * queued runnable on this handler, so pending onStart, onResult, onError and onVolume posts
     * never reach the listener.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any engine-side stop requires both the engine and a callback; the handler is still
        // cleared afterwards.
        if (getVoiceEngine() != null && this.callback != null) {
            EvaluateCallback evaluateCallback = this.callback;
            if (evaluateCallback == null || this.state != 1) {
                PlaybackController playbackController = this.engine;
                // At state 0 nothing is stopped; only the queued posts are dropped below.
                if (playbackController != null && this.state == 2) {
                    playbackController.stopPlayback();
                }
            } else {
                prepareEngine();
            }
        }
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public int getState() {
        return this.state;
    }

    /**
     * Bridges engine events to the ResultListener. Each method reads the weak references, posts
     * the listener call to the handler, and then updates the evaluator's state. Because the
     * references are weak, the engine holding this callback does not keep the listener, handler or
     * evaluator alive. Once one of them is collected, its events are silently dropped.
     */
    public static class EvaluateCallback implements EngineListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set by setType before each submission and copied into every final EvaluateResult.
         */
        private int evaluateType;
        WeakReference<Handler> handlerRef;
        WeakReference<ResultListener> listenerRef;
        WeakReference<VoiceEvaluator> voiceEvaluatorRef;

        public EvaluateCallback(ResultListener resultListener, Handler handler, VoiceEvaluator voiceEvaluator) {
            this.listenerRef = new WeakReference<>(resultListener);
            this.handlerRef = new WeakReference<>(handler);
            this.voiceEvaluatorRef = new WeakReference<>(voiceEvaluator);
        }

        @Override // com.baidu.homework.livecommon.voice.EngineListener
        public void onStart2() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14253, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            VoiceEvaluator.logger.e("engine", "onStart()");
            // The listener is captured here, so the posted runnable still calls it even if the
            // weak reference clears before the post runs.
            final ResultListener resultListener = this.listenerRef.get();
            if (this.handlerRef.get() != null && resultListener != null) {
                this.handlerRef.get().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14259, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        resultListener.onStart();
                    }
                });
            }
            if (this.voiceEvaluatorRef.get() == null) {
                return;
            }
            // Marks the evaluation as running; release checks for this value before calling
            // prepareEngine.
            this.voiceEvaluatorRef.get().state = 1;
        }

        @Override // com.baidu.homework.livecommon.voice.EngineListener
        public void onResult(double d, String str, String str2, String str3, String str4, final String str5, final EvaluateData evaluateData) {
            if (PatchProxy.proxy(new Object[]{new Double(d), str, str2, str3, str4, str5, evaluateData}, this, changeQuickRedirect, false, 14254, new Class[]{Double.TYPE, String.class, String.class, String.class, String.class, String.class, EvaluateData.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only evaluateData reaches the listener; d and the other strings go unused, apart
            // from str5 being logged.
            VoiceEvaluator.logger.e("onResult", str5);
            final ResultListener resultListener = this.listenerRef.get();
            if (resultListener != null && this.handlerRef.get() != null) {
                this.handlerRef.get().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14260, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Conversion happens inside the runnable on the main thread, not on the
                        // thread the engine called from.
                        resultListener.onResult(convertResult(evaluateData));
                    }
                });
            }
            if (this.voiceEvaluatorRef.get() == null) {
                return;
            }
            // Every result, final or not, returns the evaluator to idle.
            this.voiceEvaluatorRef.get().state = 0;
        }

        /**
         * Returns an EvaluateResult with default fields unless the data has a non-empty hypotheses
         * list, its first entry has hypotheses, and the result is final. Only that first entry is
         * read.
         */
        private EvaluateResult convertResult(EvaluateData evaluateData) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{evaluateData}, this, changeQuickRedirect, false, 14255, new Class[]{EvaluateData.class}, EvaluateResult.class);
            if (proxy.isSupported) {
                return (EvaluateResult) proxy.result;
            }
            EvaluateResult evaluateResult = new EvaluateResult();
            if (evaluateData != null && evaluateData.result != null && evaluateData.result.hypotheses != null && evaluateData.result.hypotheses.size() > 0 && evaluateData.result.hypotheses.get(0).hypotheses != null) {
                Hypotheses hypotheses = evaluateData.result.hypotheses.get(0).hypotheses;
                if (evaluateData.result.isFinal) {
                    VoiceEvaluator.logger.e("onResult", "分数为：" + (hypotheses != null ? hypotheses.getScore() : 0.0d));
                    evaluateResult.setAudioUrl(hypotheses.getAudio_url());
                    // The casts truncate rather than round: a score of 87.9 becomes 87.
                    evaluateResult.setScore((int) hypotheses.getScore());
                    evaluateResult.setType(this.evaluateType);
                    evaluateResult.setIntegrityScore((int) hypotheses.getIntegrity_score());
                    evaluateResult.setAccurateScore((int) hypotheses.getAccurate_score());
                    evaluateResult.setFluencyScore((int) hypotheses.getFluency_score());
                    evaluateResult.audioUrl = hypotheses.getAudio_url();
                    evaluateResult.setProb((int) hypotheses.getProb());
                    evaluateResult.setLengthMs((long) hypotheses.getLength_ms());
                    evaluateResult.setBosId(hypotheses.getBos_id());
                }
            }
            return evaluateResult;
        }

        @Override // com.baidu.homework.livecommon.voice.EngineListener
        public void onError(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 14256, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            VoiceEvaluator.logger.e("onError", "code: " + i);
            final ResultListener resultListener = this.listenerRef.get();
            if (resultListener != null && this.handlerRef.get() != null) {
                this.handlerRef.get().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14261, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Error codes pass through unchanged and, like a result, reset the state
                        // to idle.
                        resultListener.onError(i);
                    }
                });
            }
            if (this.voiceEvaluatorRef.get() == null) {
                return;
            }
            this.voiceEvaluatorRef.get().state = 0;
        }

        @Override // com.baidu.homework.livecommon.voice.EngineListener
        public void onVolume(final int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 14257, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Volume never changes the state, and the event is skipped entirely when the listener
            // or handler is gone.
            final ResultListener resultListener = this.listenerRef.get();
            if (this.handlerRef.get() == null || resultListener == null) {
                return;
            }
            this.handlerRef.get().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14262, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Integer division scales the engine's level: 100 becomes 5, and anything
                    // under 20 becomes 0.
                    resultListener.onVolume(i / 20);
                }
            });
        }

        /**
         * Returns this so a submission can record the type and pass the callback in one
         * expression.
         */
        public EngineListener setType(int i) {
            this.evaluateType = i;
            return this;
        }
    }
}
