/*
 * Wraps a voice engine from the routed IVoiceEngineService as a process-wide speech recognizer.
 * start or startWithParams releases any previous engine, builds a fresh request config, and then
 * creates and starts a new engine. The engine's events go to the inner RecorderListener, which
 * forwards volume, errors and recognized text to the RecognizeListener of the latest start. The
 * ready flag is shared between that listener's onReady and feedStream, so streamed audio is fed
 * only after the engine reports ready. stop, cancel and destroy act on the current engine, and
 * ThrottledLogger limits high-rate logs per tag.
 */
package com.baidu.homework.livecommon.voice2;

import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.voice.api.IVoiceEngine;
import com.baidu.homework.voice.api.IVoiceEngineService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.router.ServiceRouter;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config.EvaluateData;
import com.dradenor.voice.v1.evaluate.core.EvaluateManager;
import com.dradenor.voice.v1.evaluate.core.callback.EvaluateListener;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.ZybNativeRequestConfig;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 识别
 */
public class VoiceRecognizer {
    /**
     * Shared by the inner classes, including the static ThrottledLogger.
     */
    private static final Logger logger = new Logger("newRecog", true);
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile VoiceRecognizer instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by every setupRecorder call; stop reads its source type to decide whether to report
     * onStop.
     */
    private ZybNativeRequestConfig recorder;
    /**
     * Null until createEngine succeeds; setupRecorder releases and clears it before each new
     * session.
     */
    private IVoiceEngine engine;

    private RecorderListener recordListener;
    /**
     * Replaced on each start; the shared RecorderListener reads it when each callback arrives, so
     * events go to whichever listener is current.
     */
    private RecognizeListener listener;
    /**
     * Cleared by setupRecorder and set by RecorderListener.onReady; feedStream drops data while it
     * is false.
     */
    private boolean ready = false;
    /**
     * Passed to setFrom by start(int, ...), whereas startWithParams passes the caller's ref text
     * there.
     */
    private String clientId = "airclass-android";
    IVoiceEngineService engineService;

    public static VoiceRecognizer getInstance() {
        // When a patch supports this call, PatchProxy returns its result and the normal body is
        // skipped; every method here begins with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14361, new Class[0], VoiceRecognizer.class);
        if (result.isSupported) {
            return (VoiceRecognizer) result.result;
        }
        // The unlocked check avoids taking the monitor once the instance exists, and the locked
        // check stops two threads from each building one.
        if (instance == null) {
            synchronized (VoiceTestManager.class) {
                if (instance == null) {
                    instance = new VoiceRecognizer();
                }
            }
        }
        return instance;
    }

    private VoiceRecognizer() {
        // The service is looked up once, and createEngine uses it for every session.
        engineService = (IVoiceEngineService) ServiceRouter.getService(IVoiceEngineService.class);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The evaluation manager is initialised with the application context and config text
        // before any engine is created; the single RecorderListener built below is reused by every
        // session.
        AsrConfigContext asrConfigContext = new AsrConfigContext(LiveContext.getApplication());
        asrConfigContext.configText = LiveContext.getConfigText();
        EvaluateManager.getInstance().init(asrConfigContext);
        recordListener = new RecorderListener();
    }

    /**
     * 开始识别
     *
     * @param type     录制类型 1 流式 / 2 录制
     * @param listener 回调
     */
    public void start(int type, RecognizeListener listener) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), listener}, this, changeQuickRedirect, false, 14363, new Class[]{Integer.TYPE, RecognizeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must run before the source type is set, because it replaces the recorder config object.
        setupRecorder(clientId);
        // Type 1 streams caller-supplied audio through feedStream; any other value, e.g. 2 or 0,
        // uses the recorder.
        if (type == 1) {
            recorder.recordConfig.setSourceType(EvaluateEnums.SourceType.STREAM_DATA);
        } else {
            recorder.recordConfig.setSourceType(EvaluateEnums.SourceType.RECORDER);
        }

        this.listener = listener;
        // If engine creation fails, engine stays null and the start is skipped without any
        // listener callback.
        createEngine();
        if (engine != null) {
            try {
                engine.start();
                logger.e("startRecognise", "");
            } catch (IOException e) {
                logger.e("startRecognise", "识别错误， e: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始识别
     *
     * @param params   录制参数
     * @param listener 回调
     */
    public void startWithParams(RecognizeParams params, RecognizeListener listener) {
        if (PatchProxy.proxy(new Object[]{params, listener}, this, changeQuickRedirect, false, 14364, new Class[]{RecognizeParams.class, RecognizeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same flow as start, but the params' ref text goes to setFrom in place of the fixed
        // client id.
        setupRecorder(params.getRefText());
        if (params.getType() == 1) {
            recorder.recordConfig.setSourceType(EvaluateEnums.SourceType.STREAM_DATA);
        } else {
            recorder.recordConfig.setSourceType(EvaluateEnums.SourceType.RECORDER);
        }
        this.listener = listener;
        createEngine();
        if (engine != null) {
            try {
                engine.start();
                logger.e("startRecognise", "start 开始识别");
            } catch (IOException e) {
                logger.e("startRecognise", "识别错误， e: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void createEngine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14365, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception is caught and logged, which leaves engine null because setupRecorder
            // cleared it just before.
            engine = engineService.createEngine(recorder);
        } catch (Exception e) {
            logger.e("createEngine", "创建引擎报错， e: "+e.getMessage());
            e.printStackTrace();
        }
    }

    private void setupRecorder(String refText) {
        if (PatchProxy.proxy(new Object[]{refText}, this, changeQuickRedirect, false, 14366, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The previous session's engine is released before a new config and engine are built.
        if (engine != null) {
            engine.release();
            engine = null;
        }
        // Reset so that feedStream waits for the new engine's onReady instead of relying on the
        // previous session's.
        ready = false;
        // A fresh config is built per session; the fields set below carry the user id, config text
        // and service name to the engine.
        recorder = new ZybNativeRequestConfig(LiveContext.getApplication());
        recorder.setFrom(refText);
        recorder.setOperationType(1);
        recorder.setScoreType(2);
        recorder.setRefText("112233");
        recorder.setLogEnable(true);

        recorder.zybRequestConfig.setDebugMode(false);
        recorder.runZybEvaluator = true;
        recorder.zybRequestConfig.setUid(String.valueOf(LiveContext.getUserInfo().getUid()));
        recorder.zybRequestConfig.setExtra(LiveContext.getConfigText());
        recorder.zybRequestConfig.setServiceName("zyb-speech");
        // Routes this session's engine events to the shared RecorderListener.
        recorder.nativeRecorder = recordListener;
    }

    /**
     * 停止识别
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (engine != null) {
            logger.e("stop", "结束识别");
            engine.stop();
        }
        if (listener != null && recorder != null) {
            // In stream mode, onStop is reported to the caller right after the engine stop;
            // recorder sessions get no onStop from this method.
            if (recorder.recordConfig.getSourceType() == EvaluateEnums.SourceType.STREAM_DATA) {
                listener.onStop();
            }
        }
    }

    /**
     * 取消识别
     */
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only cancels; the engine is released by the next setupRecorder or by destroy.
        if (engine != null) {
            engine.cancel();
            logger.e("cancel", "");
        }
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the current engine, if any; the singleton stays usable because the next start
        // builds a new engine.
        if (engine != null) {
            engine.release();
            logger.e("destroy", "释放Engine");
        }
    }

    public void feedStream(int type, byte[] data, int sampleRate) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), data, Integer.valueOf(sampleRate)}, this, changeQuickRedirect, false, 14370, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (engine != null) {
            // 引擎回调 onReady 之后才送入数据
            if (ready) {
                engine.feed(type, data, sampleRate);
                logger.e("feed3Stream", ""+data.length);
            } else {
                logger.e("feed3Stream", "还没准备好接收流");
            }
        }
    }

    /**
     * Receives engine events for every session and reads the outer listener and ready fields, so
     * it acts for whichever session started last.
     */
    public class RecorderListener implements EvaluateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMessage(String str) {
        }

        private RecorderListener() {
        }

        @Override
        public void onRecordStart(boolean z) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14371, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordStart", "");
        }

        @Override
        public void onRecordData(int i, byte[] bArr) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), bArr}, this, changeQuickRedirect, false, 14372, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Null buffers are logged and otherwise ignored; non-null data is only logged.
            if (bArr == null) {
                logger.e("onRecordData", "空数据");
                return;
            }
            ThrottledLogger.logThrottled("onRecordData", "data.length: " + bArr.length, 300); // 最多每300ms打印一次
        }

        @Override
        public void onRecordVolume(int i) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 14373, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The volume log is throttled, but every update is forwarded to the listener.
            ThrottledLogger.logThrottled("onRecordVolume", "volume: " + i,300);
            if (listener != null) {
                listener.onUpdateVolume(i);
            }
        }

        @Override
        public void onRecordStop() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14374, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordStop", "");
        }

        @Override
        public void onRecordError(int i, String str) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 14375, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // With code 0 or no listener, the error is only logged, so a zero code never reaches
            // the caller.
            if (listener != null && i != 0) {
                logger.e("onRecordError", "code: " + i + ", msg: " + str);
                listener.onError(i, str);
            } else {
                logger.e("onError", "code: " + i);
            }
        }

        @Override
        public void onReady() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14376, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Unblocks feedStream for the current session.
            ready = true;
            logger.e("onReady", "");
        }

        @Override
        public void onReconnect() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14377, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onReconnect", "");
        }

        @Override
        public void onError(int i, String str) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 14378, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same rule as onRecordError: only nonzero codes reach the listener.
            if (listener != null && i != 0) {
                listener.onError(i, str);
                logger.e("onError", "code: " + i + ", msg: " + str);
            } else {
                logger.e("onError", "code: " + i);
            }
        }

        @Override
        public void onResult(EvaluateData evaluateData) throws JSONException {
            if (PatchProxy.proxy(new Object[]{evaluateData}, this, changeQuickRedirect, false, 14379, new Class[]{EvaluateData.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onResult", String.valueOf(evaluateData));
            // A null result, or one with empty text, is turned into an error with code 50000; e.g.
            // text "" gives onError, not onResult("").
            if (evaluateData == null || TextUtils.isEmpty(evaluateData.text)) {
                logger.e("onResult", "回调数据有问题");
                if (listener != null) {
                    listener.onError(50000, "回调为空");
                }
            } else if (listener != null) {
                // A JSONException from the caller's onResult propagates out of this method, which
                // declares it.
                listener.onResult(evaluateData.text);
            }
        }

        @Override
        public void onEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14380, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onEnd", "");
        }


    }

    // 按 tag 节流打印日志，间隔不小于 50ms，间隔 <= 0 时每次都打印
    public static class ThrottledLogger {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Last log time per tag, in milliseconds, shared by all callers across threads.
         */
        static ConcurrentHashMap<String, Long> lastLogTimes = new ConcurrentHashMap<>();

        public static void logThrottled(String tag, String message , int throttleDuration) {
            if (PatchProxy.proxy(new Object[]{tag, message, Integer.valueOf(throttleDuration)}, null, changeQuickRedirect, true, 14381, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A tag's first call stores 0 as its last time, so that call always logs at once.
            if (lastLogTimes.get(tag) == null) {
                lastLogTimes.put(tag, 0L);
            }

            // Durations from 1 to 49 are raised to 50, while zero or negative values log every
            // call; e.g. 30 becomes 50, and -1 logs immediately.
            if (throttleDuration < 50 && throttleDuration > 0) {
                throttleDuration = 50;
            } else if (throttleDuration <= 0) {
                logger.e(tag, message);
                return;
            }

            Long lastLogTime = lastLogTimes.get(tag);
            // Logs and records the time only once the gap is reached; e.g. with a last log at 1000
            // ms and a duration of 300, a call at 1200 is dropped and one at 1300 logs.
            if (System.currentTimeMillis() - lastLogTime >= throttleDuration) {
                logger.e(tag, message);
                lastLogTimes.put(tag, System.currentTimeMillis());
            }
        }
    }
}
