/*
 * Runs one voice evaluation session at a time behind a lazily created singleton, with three start
 * paths: app recording (startWithOptions), stream or real-time (startStreamTest) and an audio file
 * (startWithConfig). Each start path records an interruption if a session is still running, then
 * calls initConfig to release the old engine and build a fresh ZybRequestConfig. It then adjusts
 * that config for its source, builds an engine through IVoiceEngineService and starts it, moving
 * state from 0 to 1. Engine events arrive on the single RecordCallback, which reads and drives the
 * shared listener, engineReady and state fields. feedStream passes outside audio to the engine
 * only after the callback has set engineReady.
 */
package com.baidu.homework.livecommon.voice2;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.voice.EngineListener;
import com.baidu.homework.voice.api.IVoiceEngineService;
import com.baidu.homework.voice.api.VoiceEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.util.JsonUtil;
import com.dradenor.router.ServiceRouter;
import com.dradenor.voice.v1.evaluate.EvaluateEnums.SourceType;
import com.dradenor.voice.v1.evaluate.config.EvaluateData;
import com.dradenor.voice.v1.evaluate.config.EvaluateSettings;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;
import com.dradenor.voice.v1.evaluate.core.callback.FullEvaluateListener;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method first calls PatchProxy.proxy with its own numeric id; when the result reports
 * isSupported, that result is returned and the rest of the method body is skipped.
 */
public class VoiceTestManager implements VoiceSessionHandle {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile VoiceTestManager instance = null;
    /**
     * Static hook read by every PatchProxy.proxy call in this class; while it is null those calls
     * are expected to report the call as not supported, so the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("newVoice", true);

    /**
     * Replaced with a new object by initConfig on each start and null until the first start, which
     * is why getSessionId, getType and start test it for null.
     */
    private ZybRequestConfig voiceConfig;
    /**
     * Null before the first start and after createEngine fails; the previous engine is released in
     * initConfig before the field is overwritten.
     */
    private VoiceEngine voiceEngine;
    /**
     * Built once in init and attached as zybRecorder to every new config, so all engines report to
     * the same callback object.
     */
    private RecordCallback recordCallback;

    /**
     * The listener from the latest start call; RecordCallback reads this field on every event, so
     * replacing it redirects all later callbacks.
     */
    private EngineListener listener;

    /**
     * Reset to false by initConfig and set to true only by RecordCallback.onStart3; feedStream
     * drops data while it is false.
     */
    private boolean engineReady = false;
    /**
     * Looked up once per instance, and the singleton means once per process; createEngine uses it
     * for every session.
     */
    IVoiceEngineService voiceEngineService = ServiceRouter.getService(IVoiceEngineService.class);
    /**
     * 当前语音评测的状态
     */
    private int state = 0;
    /**
     * True only when startStreamTest runs with standardBookVersion; it decides whether start()
     * also calls listener.onStop.
     */
    private boolean streamMode = false;

    /**
     * Lazily builds the single instance; the constructor also pushes the global evaluation
     * settings, so that happens on the first call only.
     */
    public static VoiceTestManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14335, new Class[0], VoiceTestManager.class);
        if (result.isSupported) {
            return (VoiceTestManager) result.result;
        }
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (VoiceTestManager.class) {
                if (instance == null) {
                    instance = new VoiceTestManager();
                }
            }
        }
        return instance;
    }

    private VoiceTestManager() {
        init();
    }

    /**
     * Sets the process-wide EvaluateSettings config from the app context and its config text, then
     * creates the callback that every later session shares.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AsrConfigContext asrConfig = new AsrConfigContext(LiveContext.getContext());
        asrConfig.configText = LiveContext.getConfigText();
        EvaluateSettings.getInstance().setConfig(asrConfig);
        recordCallback = new RecordCallback();
    }

    @Override
    public void startWithOptions(String refText, int type, String bizType, String sessionUuid, String biz, String keypoint, String from, boolean isChineseEnglish, boolean isRealTime, String jsonParams, EngineListener listener) {
        if (PatchProxy.proxy(new Object[]{refText, new Integer(type), bizType, sessionUuid, biz, keypoint, from, new Byte(isChineseEnglish ? (byte) 1 : (byte) 0), new Byte(isRealTime ? (byte) 1 : (byte) 0), jsonParams, listener}, this, changeQuickRedirect, false, 14337, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, EngineListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A session still in state 1 with an engine counts as interrupted; initConfig then
        // releases that engine.
        if (getStatus() == 1 && voiceEngine != null) {
            EventTracker2.track(EventType.VOICE_TEST_INTERRUPT);
        }
        setState(0);
        // Must run before the settings below, because it replaces voiceConfig with a new object
        // and would discard them.
        initConfig(refText, type, jsonParams, sessionUuid, biz, keypoint, from, listener);

        /**
         * 语音评测的配置
         */
        voiceConfig.isChinese = isChineseEnglish;
        voiceConfig.recordConfig.sourceType = SourceType.RECORDER;
        streamMode = false;
        voiceConfig.zybRequestConfig.setRealTimeMode(isRealTime);
        // Real-time mode is set separately on the outer config and on zybRequestConfig; here the
        // outer one stays off whatever isRealTime is.
        voiceConfig.setRealTimeMode(false);
        voiceConfig.setRecordCompleteUpload(false);

        //开启语音评测
        createEngine();

        // If createEngine failed, nothing starts and state stays 0, yet the start event below is
        // still tracked.
        if (voiceEngine != null) {
            try {
                voiceEngine.start();
                // State becomes 1 only after start() returns normally, so a throwing start leaves
                // the session marked idle.
                setState(1);
                Log.e("zyb_na_newVoice", "startVoiceTest, 录音评测，" +
                        "text: " + refText + ", type: " + type + ", config: " + voiceConfig);
            } catch (Exception e) {
                logger.e("startVoiceTest", "评测错误， e: " + e.getMessage());
                EventTracker2.track(EventType.VOICE_TEST_START_ERROR, new String[]{"msg", e.getMessage()});
                e.printStackTrace();

            }
        }
        EventTracker2.track(EventType.VOICE_TEST_START);

    }

    /**
     * Real-time session in which standardBookVersion picks the audio source: true means audio
     * pushed through feedStream, false means the app's own recorder. Both paths turn on real-time
     * mode at both config levels and set configUrl.
     */
    public void startStreamTest(boolean standardBookVersion, String refText, int type, String jsonParam, String sessionUuid, String biz, String keypoint, String from, String configUrl, boolean isChineseEnglish, EngineListener listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(standardBookVersion ? (byte) 1 : (byte) 0), refText, new Integer(type), jsonParam, sessionUuid, biz, keypoint, from, configUrl, new Byte(isChineseEnglish ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 14338, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, EngineListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getStatus() == 1 && voiceEngine != null) {
            EventTracker2.track(EventType.VOICE_TEST_INTERRUPT);
        }
        setState(0);
        // Empty strings are passed for sessionUuid and biz; initConfig takes the session id from
        // LiveContext.getEngineUuid() anyway.
        initConfig(refText, type, jsonParam, "", "", keypoint, from, listener);
        voiceConfig.isChinese = isChineseEnglish;

        /**
         * 语音评测的配置
         */
        if (standardBookVersion) {
            // STREAM_DATA makes the engine wait for bytes from feedStream instead of recording.
            voiceConfig.recordConfig.sourceType = SourceType.STREAM_DATA;
            streamMode = true;
        } else {
            voiceConfig.recordConfig.sourceType = SourceType.RECORDER;//app录音，区别在streamMode不同
            streamMode = false;
        }

        voiceConfig.zybRequestConfig.setRealTimeMode(true);
        voiceConfig.zybRequestConfig.setConfigUrl(configUrl);
        // Repeats the operation type 1 already set in initConfig.
        voiceConfig.evaluateConfig.setOperationType(1);
        voiceConfig.setRealTimeMode(true);
        voiceConfig.setRecordCompleteUpload(false);

        //开启语音评测
        createEngine();

        // Only IOException is caught here, whereas startWithOptions catches any Exception; any
        // other exception from start() reaches the caller with state still 0.
        if (voiceEngine != null) {
            try {
                voiceEngine.start();
                setState(1);
                Log.e("zyb_na_newVoice", "startVoiceTest, 录音评测，" +
                        "text: " + refText + ", type: " + type + ", config: " + voiceConfig);
            } catch (IOException e) {
                logger.e("startVoiceTest", "评测错误， e: " + e.getMessage());
                EventTracker2.track(EventType.VOICE_TEST_START_ERROR, new String[]{"msg", e.getMessage()});
                e.printStackTrace();
            }
        }
        // The tracked start event depends on streamMode: stream for outside audio, real-time for
        // app recording.
        if (streamMode) {
            EventTracker2.track(EventType.VOICE_STREAM_TEST_START);
        } else {
            EventTracker2.track(EventType.VOICE_REALTIME_TEST_START);
        }
    }

    /**
     * Returns the config of the latest session, or null before any start; the engine may still
     * hold and use this same object.
     */
    public ZybRequestConfig getConfig() {
        return voiceConfig;
    }

    @Override
    public void startWithConfig(String refText, int type, String bizType, String sessionUuid, String biz, String keypoint, String filePath, String from, String jsonParams, EngineListener listener) {
        if (PatchProxy.proxy(new Object[]{refText, new Integer(type), bizType, sessionUuid, biz, keypoint, filePath, from, jsonParams, listener}, this, changeQuickRedirect, false, 14339, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, EngineListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getStatus() == 1 && voiceEngine != null) {
            EventTracker2.track(EventType.VOICE_TEST_INTERRUPT);
        }
        setState(0);
        /**
         * 其他字段配置：设置通用的配置
         */
        initConfig(refText, type, jsonParams, sessionUuid, biz, keypoint, from, listener);
        /**
         * 语音评测的配置
         */
        voiceConfig.recordConfig.sourceType = SourceType.FILE_DATA;
        streamMode=false;
        // A null filePath makes the File constructor throw, and by then initConfig has already
        // released the previous engine.
        voiceConfig.recordConfig.setAudioFile(new File(filePath));
        voiceConfig.zybRequestConfig.setRealTimeMode(false);
        voiceConfig.setRealTimeMode(false);

        //开启语音评测
        createEngine();

        if (voiceEngine != null) {
            try {
                voiceEngine.start();
                setState(1);
                logger.e("againVoiceForPCM", "重新评测开始，，" + "text: " + refText + ", type: " + type);
            } catch (IOException e) {
                logger.e("againVoiceForPCM", "评测错误， e: " + e.getMessage());
                EventTracker2.track(EventType.VOICE_TEST_START_ERROR, new String[]{"msg", e.getMessage()});
                e.printStackTrace();
            }
        }
        EventTracker2.track(EventType.VOICE_FILE_TEST_START);

    }

    /**
     * On any exception the field is set to null, so the callers' null checks skip start() and no
     * stale engine from the earlier session is used.
     */
    private void createEngine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
         voiceEngine = voiceEngineService.createEngine(voiceConfig);
        } catch (Exception e) {
            voiceEngine = null;
            logger.e("createEngine", "创建引擎报错， e: " + e.getMessage());
            EventTracker2.track(EventType.VOICE_ENGINE_CREATE_ERROR, new String[]{"msg", e.getMessage()});
            e.printStackTrace();
        }
    }

    /**
     * Builds the settings shared by all start paths. Callers then override the source, real-time
     * and isChinese values, so it must run first.
     */
    private void initConfig(String refText, int type, String jsonParams, String sessionUuid, String biz, String keypoint, String from, EngineListener listener) {
        if (PatchProxy.proxy(new Object[]{refText, new Integer(type), jsonParams, sessionUuid, biz, keypoint, from, listener}, this, changeQuickRedirect, false, 14341, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, EngineListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Releases the old engine before the config is replaced; the field itself is only
        // overwritten by createEngine.
        if (voiceEngine != null) {
            voiceEngine.release();
        }
        engineReady = false;
        voiceConfig = new ZybRequestConfig(LiveContext.getContext());
        voiceConfig.setOperationType(0);
        voiceConfig.setEvaluateRecord(true);
        // A null or empty from falls back to the default "bbyy".
        if(TextUtils.isEmpty(from)){
            voiceConfig.setFrom("bbyy");
        }else{
            voiceConfig.setFrom(from);
        }
        voiceConfig.setRefText(refText);

        // Maps the caller's type to a score type: 6 and 11 give 6, 1 to 3 map to themselves, 4
        // gives 4 plus keypoint, and 5 and 14 give 5 plus keypoint. For example, type 14 with
        // keypoint "k" sets keypoint "k" and score type 5. Any other type makes no setScoreType
        // call.
        switch (type) {
            case 6:
            case 11:
                voiceConfig.setScoreType(6);
                break;
            case 1:
                voiceConfig.setScoreType(1);
                break;
            case 2:
                voiceConfig.setScoreType(2);
                break;
            case 3:
                voiceConfig.setScoreType(3);
                break;
            case 4:
                voiceConfig.setKeyPoint(keypoint);
                voiceConfig.setScoreType(4);
                break;
            case 5:
            case 14:
                voiceConfig.setKeyPoint(keypoint);
                voiceConfig.setScoreType(5);
                break;
        }
        // Reset to false on every session; only startWithOptions and startStreamTest set it from
        // their argument afterwards.
        voiceConfig.isChinese = false;
        voiceConfig.runZybEvaluator = true;


        // The inner request config's from is the user id, unlike the outer from set above.
        voiceConfig.zybRequestConfig.setFrom(String.valueOf(LiveContext.getUserInfo().getUserId()));
        // Extra params are only set when the JSON parsed and had at least one key; otherwise the
        // new config keeps whatever it starts with.
        Map<String, Object> map = parseJsonParams(jsonParams);
        if (map != null) {
            voiceConfig.zybRequestConfig.setExtraParams(map);
        }
        // The inner request uses the app's config text as ref text and fixed biz type and
        // keypoint, independent of the caller's refText and keypoint.
        voiceConfig.zybRequestConfig.setRefText(LiveContext.getConfigText());
        voiceConfig.zybRequestConfig.setBizType("zyb-speech");
        voiceConfig.zybRequestConfig.setKeyPoint("flipped-classin");

        voiceConfig.setSessionUuid(LiveContext.getEngineUuid());

        voiceConfig.evaluateConfig.setOperationType(1);
        voiceConfig.evaluateConfig.setScoreType(1);
        // Attaching the shared callback here is what routes engine events to this manager's
        // listener and state.
        voiceConfig.zybRecorder = recordCallback;

        // Set last, so events from a released engine that arrive later reach the new listener.
        this.listener = listener;
    }

    /**
     * Turns a flat JSON object into a map of its top-level keys; nested objects and arrays stay as
     * org.json values. For example, "{\"a\":1}" gives {a=1}. It returns null when the text fails
     * to parse or the object has no keys.
     */
    private Map<String, Object> parseJsonParams(String jsonParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonParams}, this, changeQuickRedirect, false, 14342, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            Iterator<String> iterator = jsonObject.keys();
            // The map is only created once a key exists, so an empty object "{}" yields null
            // rather than an empty map.
            if (iterator != null && iterator.hasNext()) {
                map = new HashMap<>();
            }
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    @Override
    public int getStatus() {
        // 1 while a started session has not ended, 0 otherwise; within this class only setState
        // changes it, to 0 or 1.
        return state;
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * 结束评测
     */
    @Override
    public void start(EngineListener listener) {
        // Despite its name, this ends the current session: it stops the engine, which is expected
        // to deliver the final result through RecordCallback.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 14343, new Class[]{EngineListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is replaced only when one is already set and the argument is non-null; a
        // null argument keeps the current one.
        if (this.listener != null && listener != null) {
            this.listener = listener;

        }

        if (voiceEngine != null) {
            logger.e("stopVoiceTest", "结束评测");
            voiceEngine.stop();
            EventTracker2.track(EventType.VOICE_TEST_STOP);

        }
        // Only stream sessions get onStop from here; state is left unchanged and is reset when
        // onResult arrives.
        if (this.listener != null && voiceConfig != null && streamMode) {
            this.listener.onStop();
        }
    }

    /** Ends the running (stream) test: same as {@link #start(EngineListener)}. */
    public void stopStreamTest(EngineListener listener) {
        start(listener);
    }

    @Override
    public String getSessionId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (voiceConfig != null && voiceConfig.recordConfig != null) {
            String path = voiceConfig.recordConfig.getAudioFile().getPath();
            logger.e("getLastVoicePath", "path: " + path);
            return path;
        }
        return null;
    }

    @Override
    public int getType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (voiceConfig != null && voiceConfig.recordConfig != null && voiceConfig.recordConfig.getAudioFile() != null) {
            String path = voiceConfig.recordConfig.getAudioFile().getPath();
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                // The player is released on both the success and IOException paths, so no native
                // player is left behind.
                mediaPlayer.release();
                logger.e("getLastVoiceDuration", "duration: " + duration);
                return duration;
            } catch (IOException e) {
                mediaPlayer.release();
                e.printStackTrace();
            }
        }
        logger.e("getLastVoiceDuration", "获取失败");
        return -1;
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (voiceEngine != null) {

            voiceEngine.cancel();
            if (getStatus() == 1) {
                EventTracker2.track(EventType.VOICE_TEST_INTERRUPT);
            }
            logger.e("cancelTest", "取消评测");
        }
        setState(0);
    }

    /**
     * Pushes outside audio to the engine for stream sessions. While onStart3 has not yet fired,
     * the bytes are dropped and only a throttled log (at most once per second) notes it.
     */
    public void feedStream(int sessionId, byte[] data, int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(sessionId), data, new Integer(length)}, this, changeQuickRedirect, false, 14348, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (voiceEngine != null) {
            if(engineReady){
                voiceEngine.feedStream(sessionId, data, length);
            }else{
                ThrottledLogger.logThrottled("feed3Stream", "还未准备好接收三方流",1000);
            }
        }
    }

    /**
     * Per-tag rate limiter for log lines, so high-rate callbacks such as audio and volume do not
     * flood the log.
     */
    public static class ThrottledLogger {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the last log time per tag; the concurrent map allows calls from different threads.
         */
        static ConcurrentHashMap<String,Long> lastLogTimes = new ConcurrentHashMap<>();

        public static void logThrottled(String tag, String msg, int intervalTime) {
            if (PatchProxy.proxy(new Object[]{tag, msg, new Integer(intervalTime)}, null, changeQuickRedirect, true, 14360, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A new tag starts at 0, so its first message always passes the time check below.
            if(lastLogTimes.get(tag)==null){
                lastLogTimes.put(tag,0L);
            }
            // Positive intervals under 50 ms are raised to 50; for example 20 becomes 50. Zero or
            // negative intervals log every call and skip the map update.
            if(intervalTime<50&&intervalTime>0){
                intervalTime=50;
            }else if(intervalTime<=0){
                logger.e(tag,msg);
                return;
            }
            // For example, with the last log at 1000 ms, a call at 1030 ms and an interval of 50,
            // 30 < 50, so the message is dropped.
            if (System.currentTimeMillis() - lastLogTimes.get(tag) >= intervalTime) {
                logger.e(tag, msg);
                lastLogTimes.put(tag, System.currentTimeMillis());
            }
        }
    }

    /**
     * app内录音回调
     *
     */
    public class RecordCallback implements FullEvaluateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so only the enclosing manager creates it, once in init.
         */
        private RecordCallback() {}

        @Override
        public void onComplete(boolean b) {
            if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14350, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordStart", "");

        }

        @Override
        public void onAudio(int openflag, byte[] data) {
            if (PatchProxy.proxy(new Object[]{new Integer(openflag), data}, this, changeQuickRedirect, false, 14351, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (data == null) {
                logger.e("onRecordData", "空数据");
            } else {
                ThrottledLogger.logThrottled("onRecordData", "data.length: " + data.length, 300);
            }

        }

        @Override
        public void onVolume(int tag) {
            if (PatchProxy.proxy(new Object[]{new Integer(tag)}, this, changeQuickRedirect, false, 14352, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ThrottledLogger.logThrottled("onRecordVolume", "volume: " + tag, 300);
            if (listener != null) {
                listener.onVolume(tag);
            }
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14353, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordStop", "");
        }

        @Override
        public void onStatus(int status, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 14354, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onRecordError", "code: " + status + ", msg: " + msg);

            if (listener != null) {
                listener.onError(1);
            }
            EventTracker2.track(EventType.VOICE_RECORD_ERROR, new String[]{"errCode", "" + status, "errMsg", msg});


        }

        @Override
        public void onMessage(String json) {

        }

        @Override
        public void onStart3() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14355, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            engineReady=true;
            logger.e("onReady", "");
            if (listener != null) {
                listener.onStart2();
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14356, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onReconnect", "");

        }

        @Override
        public void onError(int status, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 14357, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (listener != null && status != 0) {
                logger.e("onError", "code: " + status + ", msg: " + msg);
                EventTracker2.track(EventType.VOICE_ENGINE_ERROR, new String[]{"errCode", "" + status, "errMsg", msg});
                listener.onError(status);
            } else {
                logger.e("onError", "code: " + status);
            }
        }

        @Override
        public void onResult(EvaluateData evaluateData) {
            if (PatchProxy.proxy(new Object[]{evaluateData}, this, changeQuickRedirect, false, 14358, new Class[]{EvaluateData.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("onResult",evaluateData+"");

            // Runs for every final result, including ones the check below rejects.
            if (evaluateData != null && evaluateData.result != null && evaluateData.result.isFinal) {
                setState(0);

            }
            if (evaluateData != null && evaluateData.result != null && evaluateData.result.hypotheses != null && evaluateData.result.hypotheses.size() > 0
                    && evaluateData.result.hypotheses.get(0).hypotheses != null) {
                Hypotheses hypotheses = evaluateData.result.hypotheses.get(0).hypotheses;
                if (evaluateData.result.isFinal) {
                    logger.e("onResult", ("分数为：" + (hypotheses != null ? hypotheses.getScore() : 0.0)) + "");
                    setState(0);
                    EventTracker2.track(EventType.VOICE_TEST_RESULT);
                }

                // Partial results are forwarded too, so in real-time sessions the listener may
                // receive several onResult calls before the final one. The word list is serialized
                // to JSON and passed in two argument positions.
                if (listener != null) {
                    listener.onResult(hypotheses.getScore(), hypotheses.getAudio_url(), JsonUtil.toJson(hypotheses.getWordList()),
                            hypotheses.getBos_id(), JsonUtil.toJson(hypotheses.getWordList()), evaluateData.text, evaluateData);
                }
            } else {
                //非法数据
                logger.e("onResult", "回调数据有问题" + evaluateData);
                // Invalid data also ends the session, so a later start does not track it as an
                // interruption.
                setState(0);

                if (listener != null) {
                    listener.onError(50000);
                }
                EventTracker2.track(EventType.VOICE_TEST_RESULT_INVALID, new String[]{"result", evaluateData != null ? evaluateData.text : "null"});
            }
        }

        @Override
        public void onStop() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14359, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            logger.e("onEnd", "");
            if (listener != null) {
                listener.onError(0);

            }
        }
    }
}
