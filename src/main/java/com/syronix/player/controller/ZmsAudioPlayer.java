/*
 * Plays audio through ZMS engine pull streams and serves two paths. The first is one main stream
 * in inputStream, created by startPlayList and driven by the player controls (pause, resume,
 * seekTo, getDuration and so on). The second is any number of streams started by startPlay, kept
 * in per-stream maps keyed by stream and controlled by URL through pauseStream, seekStream,
 * stopStream and the like. setVideoConfig must run first: it builds the engine and moves state to
 * INIT, and startPlay returns early until the engine reports success. Engine events arrive through
 * eventListener, which reposts most of its work to the main looper, reports results to web
 * callbacks as JSON and records each URL's position and duration.
 */
package com.syronix.player.controller;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.syronix.player.PlayerLog;
import com.syronix.player.base.PlayerAction;
import com.syronix.player.base.PlayerCallback;
import com.syronix.player.controller.config.PlayerConfig2;
import com.dradenor.zms.ZmsSdk;
import com.dradenor.zms.avsource.ZmsAVSourceManager;
import com.dradenor.zms.callback.IArcLogCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zms 音频播放器
 */
public class ZmsAudioPlayer extends BasePlayer implements IArcLogCallback {

    /**
     * Tag for every debug log written by this class.
     */
    private final String logTag = "AudioPlayerZms"; // 日志

    /**
     * appId and appKey are passed to initEngine each time setVideoConfig builds a new engine.
     */
    private final String appId;
    private final String appKey;

    /**
     * setVideoConfig replaces this engine each time it runs, and release sets it back to null.
     */
    private ZmsEngine engine = null;
    /**
     * The main stream, separate from the startPlay streams in the maps below. startPlayList
     * creates or updates it, stopInputStream releases it, and the control methods act only on it.
     */
    private ZmsEngineInputStream inputStream;
    /**
     * Iteration works on a snapshot, so a listener added while actions are being sent does not
     * cause a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the last position handed to inputStream.seekTo, already converted to engine units;
     * cleanResource resets it to -1.
     */
    private long seekPosition = -1;
    /**
     * Copied from config on each startPlay call; it chooses between createPullStreamAsync and
     * createPullStream.
     */
    private boolean useAsync = false;
    private boolean seeking = false;
    /**
     * NONE until setVideoConfig runs, INIT after it, and RUNNING once a stream has been started;
     * isReady accepts any state except NONE.
     */
    private PlayerState2 state = PlayerState2.NONE;
    private PlayerConfig2 config;
    private boolean autoStart = false;
    private boolean stopped = false;
    /**
     * Copied into cacheEnable of every PullStreamOptions this player builds.
     */
    private boolean cacheEnabled = true;
    private String userIdText = "";
    /**
     * pause only pauses the main stream while this is true; it defaults to true.
     */
    private boolean banxueStarted = true;
    /**
     * One-shot flag: the next pause that applies is delayed by 500 ms and clears the flag.
     */
    private boolean needDelay = false;
    /**
     * Set from config.zmsEnabled during release and only logged in onReleaseEngineFinished.
     */
    private boolean needReleaseEngine = false;
    /**
     * Public copy of config.streamUrl, set on each setVideoConfig.
     */
    public String mediaUrl;
    /**
     * Cleared by the timeout message below and by cleanResource.
     */
    private PlayerCallback screenshotCallback;
    private long startTime = 0;
    private ZmsAVSourceManager avSourceManager;
    /**
     * The last options built by startPlay.
     */
    private PullStreamOptions pullOptions;
    /**
     * Bound to the main looper, so the constructor can run on any thread. It runs the delayed
     * pause and the engine callbacks that get reposted.
     */
    private final Handler mainHandler;
    /**
     * Reads inputStream when it runs rather than when it is posted. resume and stopInputStream
     * cancel it before it fires.
     */
    private final Runnable delayedPause = new Runnable() {
        @Override
        public void run() {
            if (inputStream != null) {
                inputStream.pause();
            }
        }
    };


    /**
     * On a message with what 101, reports a timeout error to the pending screenshot callback once,
     * drops the callback, and removes any further queued 101 messages. release sets this field to
     * null, so every caller checks it first.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                if (screenshotCallback != null) {
                    screenshotCallback.onError(PlayerCallback.ErrorType.ERROR_TIME_OUT, "截图失败，超时");
                    screenshotCallback = null;
                }
                timeoutHandler.removeMessages(101);
            }
        }
    };


    /**
     * Must be set before the engine reports success, because onZmsEngineSuccess sets engineReady
     * only while runningEvent is non-null.
     */
    public void setRunningEvent(ZmsRunningEvent runningEvent) {
        this.runningEvent = runningEvent;
    }

    private ZmsRunningEvent runningEvent;

    private Map<String, HybridWebView.WebViewCallback> callbacksByName = new HashMap<>();
    /**
     * callbacksByStream, urlsByStream and loopByStream track the streams created by startPlay. The
     * event handlers find entries by comparing keys with ==.
     */
    private Map<ZmsEngineInputStream, HybridWebView.WebViewCallback> callbacksByStream = new HashMap<>();
    private Map<ZmsEngineInputStream, String> urlsByStream = new HashMap<>();
    private Map<ZmsEngineInputStream, Boolean> loopByStream = new HashMap<>();
    /**
     * Latest position and duration for each URL, stored exactly as the engine reported them,
     * without unit conversion. Entries stay after their stream stops.
     */
    private Map<String, Long> positionByKey = new HashMap<>();
    private Map<String, Long> durationByKey = new HashMap<>();

    /**
     * Set only in onZmsEngineSuccess. setVideoConfig resets it to false before it creates a new
     * engine.
     */
    private boolean engineReady = false; // 是否已初始化完成
    /**
     * Set when startPlay arrives before the engine is ready and cleared by a later startPlay.
     * Nothing replays the call, so the caller has to call startPlay again.
     */
    private boolean playPending = false; // 是否需要播放

    /**
     * @param appId        引擎 app id
     * @param appKey       引擎 key
     * @param cacheEnabled 是否启用缓存
     */
    public ZmsAudioPlayer(String appId, String appKey, boolean cacheEnabled) {
        // Only stores settings; no engine exists until setVideoConfig runs.
        this.appId = appId;
        this.appKey = appKey;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void prepare() {

    }

    /**
     * 设置配置
     *
     * @param config 播放器配置
     */
    @Override
    public void setVideoConfig(PlayerConfig2 config) {
        if (config.zmsEnabled) {
            // A return of -1 is taken to mean the SDK is already initialized. Any other value
            // registers this object as the arclog sink, using the configured switch.
            int i = ZmsSdk.initSdk(AppContextHolder.getContext());
            if (i == -1) {
                PlayerLog.DebugLog.e(logTag, "SDK already init, ignore!");
            } else {
                boolean arcLogEnabled = config.arcLogEnabled;
                PlayerLog.ArcLog.i("init", "流媒体使用arclog开关:" + arcLogEnabled);
                ZmsSdk.setArcLogCallback(this, arcLogEnabled);
            }
        }
        PlayerLog.DebugLog.e(logTag, "setVideoConfig 初始化");
        // Reconfiguring a used player first runs cleanResource, which nulls config and resets seek
        // state. The lines below set state and config again right away.
        if (this.state != PlayerState2.INIT && this.state != PlayerState2.NONE) {
            cleanResource();
        }
        this.state = PlayerState2.INIT;
        this.config = config;
        final ZmsEngineConfig engineConfig = new ZmsEngineConfig();
        engineConfig.userId = config.userId;
        userIdText = "" + config.userId;
        engineConfig.roomId = config.roomId + "";
        // The engine writes its logs to this path.
        engineConfig.logPath = PlayerLog.getLogPath("trtc");
        mediaUrl = config.streamUrl;
        engineConfig.useSoundtouch = config.useSoundtouch;
        engineConfig.device = Build.MODEL;
        engineConfig.osVersion = Build.VERSION.SDK_INT + "";
        // Reports "wifi" when Wi-Fi is connected and "4G" for any other connection.
        engineConfig.netType = NetworkUtils.isWifiConnected() ? "wifi" : "4G";
        engineConfig.appVersion = AppContextHolder.getAppVersion();
        engineConfig.appName = AppContextHolder.getAppName();
        engineConfig.liveRoomId = config.roomId + "";
        engineConfig.lessonId = config.lessonId + "";
        // Overrides the engine's default server only when the value is non-empty.
        if (!TextUtils.isEmpty(config.apiServer)) {
            engineConfig.apiServer = config.apiServer;
        }

        // Clearing engineReady before the swap makes startPlay wait for the new engine's success
        // event. The old main stream is stopped and released while the old engine still exists,
        // because it belongs to that engine.
        engineReady = false;
        if (engine != null) {
            stopInputStream();
            engine.releaseEngine();
            engine = null;
        }

        // eventListener is a field initializer, so it is already set by now, and every engine this
        // player creates reports to it.
        engine = new ZmsEngine(eventListener);
        engine.initEngine(appId, appKey, engineConfig);


        if (config.zmsEnabled) {
            // Created only when zmsEnabled is set; the init result is only logged.
            avSourceManager = new ZmsAVSourceManager();
            avSourceManager.init(new InvokeResult() {
                @Override
                public void onResult(int errCode, String desc) {
                    if (errCode == 0) {
                        PlayerLog.DebugLog.e(logTag, "初始化成功");
                    } else {
                        PlayerLog.DebugLog.e(logTag, "初始化失败:" + desc);
                    }
                }
            }, null);
        }
    }
    /**
     * Removing the delayed pause first keeps it from running against the stream being released.
     * engine must be non-null whenever inputStream is, and both callers check engine before
     * calling.
     */
    public void stopInputStream() {
        mainHandler.removeCallbacks(delayedPause);
        if (inputStream != null) {
            inputStream.stop();
            engine.releasePullStream(inputStream);
        }
        inputStream = null;
    }


    @Override
    public void addListener(PlayerListener listener) {
        // Duplicates are kept, so a listener added twice receives each action twice.
        listeners.add(listener);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void startPlayList(String[] cdnUrlList, int startPos) {
        PullStreamOptions options = new PullStreamOptions();
        options.protocol = "player";
        options.hlsLivingStartTime = config.hlsLivingStartTime;
        options.cdnUrlList = cdnUrlList;
        options.aiPositionVector = config.aiPositionVector;
        // The same cache folder is used by startPlay; ensureDirectory creates it when it is
        // missing.
        File pathBase = DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE);
        File file = new File(pathBase, "videoPlayCache");
        String m3u8DirPath = file.getAbsolutePath();
        ensureDirectory(m3u8DirPath);
        options.m3u8DirPath = m3u8DirPath;
        options.cacheEnable = cacheEnabled;
        options.startPos = startPos;
        options.urlJsonString = config.urlJsonString;
        options.definitionConfigString = config.definitionConfigString;
        options.definitionGray = config.definitionGray;
        options.definitionNo = config.definitionNo;

        // Listeners receive PLAY before the stream exists, so they get it even if stream creation
        // then fails.
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PLAY);
        }

        // Updates the existing main stream's options rather than creating a second stream.
        if (inputStream == null) {
            inputStream = engine.createPullStream("player_stream", options);
        } else {
            inputStream.updateOptions(options);
        }
        if (inputStream != null) {
            inputStream.start();
        }
        // Set to RUNNING even when createPullStream returned null.
        state = PlayerState2.RUNNING;
    }

    @Override
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        // Does nothing when there is no main stream.
        if (inputStream != null) {
            inputStream.switchDefinition(definition);
            PlayerLog.DebugLog.e(logTag, "inputStream.switchDefinition");
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void startPlay(final String url, final boolean loop, int startPos, final HybridWebView.WebViewCallback callback) {
        // The gates run in order: engine readiness, then isReady, then config.
        PlayerLog.DebugLog.e(logTag, "startPlay mIsZmsEngineSuccess  " + engineReady);
        // Example: a call made before onZmsEngineSuccess sets playPending to true and returns with
        // nothing queued.
        if (!engineReady) {
            playPending = true;
            PlayerLog.DebugLog.e(logTag, "等待初始化完成");
            return;
        }
        playPending = false;
        if (!isReady()) {
            return;
        }
        if (config == null) {
            PlayerLog.DebugLog.e(logTag, "mConfig为空");
            return;
        }
        useAsync = config.useAsync;
        PlayerLog.DebugLog.e(logTag, "startPlay mIsUseAsync=  " + useAsync);
        // 开始播放
        PullStreamOptions options = new PullStreamOptions();
        // Unlike startPlayList, these options use a single cdnUrl, turn video off and carry no
        // definition settings.
        options.protocol = "player";
        options.cdnUrl = url;
        File pathBase = DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE);
        File file = new File(pathBase, "videoPlayCache");
        String m3u8DirPath = file.getAbsolutePath();
        ensureDirectory(m3u8DirPath);
        options.m3u8DirPath = m3u8DirPath;
        options.cacheEnable = cacheEnabled;
        options.startPos = startPos;
        options.hasVideo = false;
        pullOptions = options;
        // In the async branch the stream is known only inside the callback, so the maps and state
        // are updated there.
        if (useAsync) {
            PlayerLog.DebugLog.e(logTag, "createPullStream Async");
            engine.createPullStreamAsync("player_stream", options, new ICreatePullStreamCallback() {
                @Override
                public void onResult(ZmsEngineInputStream stream) {
                    callbacksByStream.put(stream, callback);
                    urlsByStream.put(stream, url);

                    // Loop is recorded only when true; handleCompleted treats a missing entry as
                    // no loop.
                    if (loop) {
                        loopByStream.put(stream, loop);
                    }

                    if (stream != null) {
                        stream.start();
                    }
                    state = PlayerState2.RUNNING;
                }
            });
        } else {
            // Each call creates a new stream, even for a URL that is already playing. The URL
            // lookups then act on whichever matching entry HashMap iteration reaches first.
            final ZmsEngineInputStream stream = engine.createPullStream("player_stream", options);
            if (stream != null) {
                callbacksByStream.put(stream, callback);
                urlsByStream.put(stream, url);
            }

            if (loop) {
                loopByStream.put(stream, loop);
            }
            if (stream != null) {
                stream.start();
            }
            state = PlayerState2.RUNNING;
        }
    }

    /**
     * Pauses the first stream whose URL matches and returns true. It returns false when nothing
     * matches or when any exception is thrown, for example a null URL value.
     */
    public boolean pauseStream(String url) {
        try {
            if (urlsByStream != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : urlsByStream.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    String u = entry.getValue();
                    if (u.equals(url)) {
                        stream.pause();
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like pauseStream, but resumes the first matching stream.
     */
    public boolean resumeStream(String url) {
        try {
            if (urlsByStream != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : urlsByStream.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    String u = entry.getValue();
                    if (u.equals(url)) {
                        stream.resume();
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean seekStream(String url, int position) {
        try {
            if (urlsByStream != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : urlsByStream.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    String u = entry.getValue();
                    if (u.equals(url)) {
                        // position is in seconds: 12 becomes 12000. The long literal keeps the
                        // multiplication from overflowing int.
                        stream.seekTo(position * 1000L);
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean stopStream(String url) {
        boolean success = false;
        // A null or empty url stops and releases every stream and clears the whole URL map, yet
        // still returns false. Only a single matched URL returns true. callbacksByStream and
        // loopByStream are not pruned here.
        boolean all = TextUtils.isEmpty(url);
        ZmsEngineInputStream stream = null;
        try {
            if (urlsByStream != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : urlsByStream.entrySet()) {
                    ZmsEngineInputStream key = entry.getKey();
                    String u = entry.getValue();
                    if (all) {
                        key.stop();
                        if (engine != null) {
                            engine.releasePullStream(key);
                        }
                    } else if (u.equals(url)) {
                        key.stop();
                        if (engine != null) {
                            engine.releasePullStream(key);
                        }
                        // The matched stream is removed after the loop, because removing it during
                        // entrySet iteration would throw ConcurrentModificationException.
                        stream = key;
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the method returns before the URL map is pruned.
            return false;
        }
        if (urlsByStream != null) {
            if (all) {
                urlsByStream.clear();
            } else {
                // When nothing matched, stream is still null and remove(null) changes nothing.
                urlsByStream.remove(stream);
            }

        }
        return success;
    }

    public boolean setStreamSpeed(String url, double speed) {
        boolean success = false;
        try {
            if (urlsByStream != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : urlsByStream.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    String u = entry.getValue();
                    if (u.equals(url)) {
                        // speed is narrowed to float, and only the first matching stream is
                        // changed.
                        stream.setSpeed((float) speed);
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return success;
    }

    public void setAllPlayerSpeed(double speed) {
        try {
            if (urlsByStream != null) {
                // Covers only the startPlay streams; the main inputStream is not in this map. The
                // catch sits outside the loop, so an exception skips the streams still left to
                // process.
                for (ZmsEngineInputStream stream : urlsByStream.keySet()) {
                    stream.setSpeed((float) speed);
                }
            }
        } catch (Exception e) {
            PlayerLog.DebugLog.e(logTag, "setAllPlayerSpeed error:" + e.getMessage());
        }
    }

    public void pauseAllPlayer() {
        try {
            if (urlsByStream != null) {
                // Same scope and exception handling as setAllPlayerSpeed.
                for (ZmsEngineInputStream stream : urlsByStream.keySet()) {
                    stream.pause();
                }
            }
        } catch (Exception e) {
            PlayerLog.DebugLog.e(logTag, "pauseAllPlayer error:" + e.getMessage());
        }
    }

    public void resumeAllPlayer() {
        try {
            if (urlsByStream != null) {
                // Same scope and exception handling as setAllPlayerSpeed.
                for (ZmsEngineInputStream stream : urlsByStream.keySet()) {
                    stream.resume();
                }
            }
        } catch (Exception e) {
            PlayerLog.DebugLog.e(logTag, "resumeAllPlayer error:" + e.getMessage());
        }
    }

    // 跳转到指定时间
    @Override
    public void seekTo(long position) {
        PlayerLog.DebugLog.e(logTag, "seekTo position = " + position);
        if (!isReady()) {
            return;
        }

        // Listeners receive SEEK even when there is no main stream.
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.SEEK);
        }

        // When positions are not in milliseconds, the input is taken as seconds: 30 becomes 30000.
        if (!config.positionInMillis) {
            position = position * 1000L;
        }

        if (inputStream != null) {
            inputStream.seekTo(position);
        }
        seeking = false;
        seekPosition = position;

    }

    public long getStreamDuration(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        // Returns -1 for an empty url or one with no position report yet; any other result is the
        // raw engine duration.
        return durationByKey != null && !durationByKey.isEmpty() && durationByKey.containsKey(url) && durationByKey.get(url) != null ? durationByKey.get(url) : -1;
    }

    public long getStreamPosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        // Same rules as getStreamDuration, applied to the last reported position.
        return positionByKey != null && !positionByKey.isEmpty() && positionByKey.containsKey(url) && positionByKey.get(url) != null ? positionByKey.get(url) : -1;
    }

    public void invokeCallback(int code, String name, String url, JSONObject data, HybridWebView.WebViewCallback callback) {
        // Builds {code, name, url, data} and omits name and url when they are empty. With
        // org.json, putting a null data removes the key, so the first-frame, completed and failed
        // events send no data field. A JSONException is only printed.
        if (callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", code);
                if (!TextUtils.isEmpty(name)) {
                    obj.put("name", name);
                }
                if (!TextUtils.isEmpty(url)) {
                    obj.put("url", url);
                }

                new JSONObject();

                obj.put("data", data);

                callback.call(obj);
                PlayerLog.DebugLog.e("callback", "回调内容" + obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setBanxueStarted(boolean banxueStarted) {
        // Read by pause to decide whether the main stream may be paused.
        this.banxueStarted = banxueStarted;
    }

    @Override
    public void setNeedDelay(boolean needDelay) {
        this.needDelay = needDelay;
    }

    @Override
    public void pause() {
        if (!isReady()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PAUSE);
        }
        PlayerLog.DebugLog.e(logTag, "pause mIsBanxueStart= " + banxueStarted);
        if (inputStream != null) {
            // Pauses only a stream that is playing, and only while banxueStarted is true. Example:
            // with needDelay set, the pause is posted for 500 ms later and the flag clears, so the
            // next pause happens immediately.
            if (inputStream.isPlaying() && banxueStarted) {
                PlayerLog.DebugLog.e(logTag, "暂停视频播放mIsNeedDaly= " + needDelay);
                if (needDelay) {
                    needDelay = false;
                    mainHandler.postDelayed(delayedPause, 500);

                } else {
                    inputStream.pause();
                }
            }
        }
    }

    @Override
    public void resume() {
        // The pending delayed pause is cancelled even when isReady fails below.
        mainHandler.removeCallbacks(delayedPause);
        if (!isReady()) {
            return;
        }

        PlayerLog.DebugLog.e(logTag, "resume");
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.RESUME);
        }

        if (inputStream != null) {
            inputStream.resume();
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (!isReady()) {
            return;
        }
        if (inputStream != null) {
            // Main stream only; does nothing without it.
            inputStream.setSpeed(speed);
        }
    }

    @Override
    public boolean isPlaying() {
        if (!isReady()) {
            return false;
        }
        // false when the player is not ready or has no main stream.
        if (inputStream != null && inputStream.isPlaying()) {
            return true;
        }
        return false;
    }

    // 静音
    @Override
    public void setMute(boolean isMute) {
        if (!isReady()) {
            return;
        }
        if (inputStream != null) {
            // Mutes or unmutes only the main stream's pulled audio.
            inputStream.mutePullAudio(isMute);
        }
    }

    @Override
    public long getDuration() {
        if (!isReady()) {
            return 0;
        }
        long duration = 0;
        if (inputStream != null) {
            duration = inputStream.getDuration();
        }
        // The engine value is treated as milliseconds and cut down to whole seconds when needed:
        // 125500 becomes 125. Returns 0 when not ready or when there is no main stream.
        if (!config.positionInMillis) {
            duration = duration / 1000;
        }
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (!isReady()) {
            return 0;
        }
        long pos = 0;
        if (inputStream != null) {
            pos = inputStream.getCurrentPosition();
        }
        // Same conversion as getDuration; every call is logged.
        if (!config.positionInMillis) {
            pos = pos / 1000;
        }

        PlayerLog.DebugLog.e(logTag, "getCurrentPosition= " + pos);
        return pos;
    }

    @Override
    public long getBufferPosition() {
        return 0;
    }

    @Override
    public void release() {
        PlayerLog.DebugLog.i(logTag, "新播放器release");
        // pause runs first, while config is still set, because isReady needs config. zmsEnabled is
        // read before cleanResource sets config to null.
        pause();

        if (config != null) {
            needReleaseEngine = config.zmsEnabled;
        }
        cleanResource();
        // 清空所有监听器
        listeners.clear();
        // Nulling the handler makes cleanResource skip its message cleanup from now on.
        timeoutHandler = null;
        if (engine != null) {
            stopInputStream();
            engine.releaseEngine();
            engine = null;
        }
    }

    @Override
    public void screenshot(String url, PlayerCallback callback) {

    }

    /**
     * Returns the File even when creating the folder failed; the failure is only logged.
     */
    public static File ensureDirectory(String filePath) {
        File file = new File(filePath);
        boolean b = file.exists() || file.mkdirs();
        if (!b) {
            PlayerLog.DebugLog.i("", "createPath 文件不存在，并且创建失败");
        }
        return file;
    }


    // 音频播放器状态
    public enum PlayerState2 {
        NONE, // 未初始化
        INIT, // 已经初始化
        RUNNING, // 正在播放拉流
        STOP, // 停止拉流
    }

    /**
     * arclog回调
     */
    @Override
    public void onArcLogCallback(String s) {
        // Forwards every SDK log line to the arclog channel.
        PlayerLog.ArcLog.i("rtc_arc_log", s);
    }

    /**
     * 检查内部状态
     */
    public boolean isReady() {

        // True from setVideoConfig until cleanResource. It does not check engineReady or whether a
        // stream exists.
        if (state != PlayerState2.NONE && config != null) {
            return true;
        }
        PlayerLog.DebugLog.e(logTag, "inner check error, not init");
        return false;
    }

    /**
     * 清除资源
     */
    private void cleanResource() {
        // Resets state and config only. The engine and the streams stay in place, which is why
        // release frees them separately.
        PlayerLog.DebugLog.e(logTag, "cleanResource");

        state = PlayerState2.NONE;
        if (config != null) {
            config = null;
        }
        screenshotCallback = null;
        seeking = false;
        seekPosition = -1;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives engine events. Handlers that touch the per-stream maps or the listeners post that
     * work to mainHandler, so those collections are changed on the main looper.
     */
    ZmsRunningEvent eventListener = new ZmsRunningEvent() {
        @Override
        public void onInputStreamFirstFrame(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
            super.onInputStreamFirstFrame(zmsEngine, zmsEngineInputStream);
            PlayerLog.DebugLog.e(logTag, "onInputStreamFirstFrame");
            // 主线程执行
            mainHandler.post(() -> startAudioOnFirstFrame(zmsEngineInputStream));
        }

        private void startAudioOnFirstFrame(ZmsEngineInputStream stream) {
            // 遍历所有回调数据
            for (ZmsEngineInputStream key : callbacksByStream.keySet()) {
                // Keys are compared by identity, so only the exact stream object the engine
                // reported matches.
                if (key == stream) {
                    invokeCallback(200, "startAudio", urlsByStream.get(key), null, callbacksByStream.get(key));
                }
            }
        }

        @Override
        public void onInputStreamFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int i, String s) {
            super.onInputStreamFailed(zmsEngine, zmsEngineInputStream, i, s);
            // 主线程执行
            mainHandler.post(() -> handleStreamFailed(zmsEngineInputStream));
        }

        // This parameter hides the inputStream field: it is the failed stream, not the main
        // stream. The web callback gets code 500, and the stream is stopped, released and removed
        // from the URL and callback maps; its loop entry stays.
        private void handleStreamFailed(ZmsEngineInputStream inputStream) {
            PlayerLog.DebugLog.e(logTag, "on video play InputStreamFailed");

            for (ZmsEngineInputStream key : callbacksByStream.keySet()) {
                if (key == inputStream) {
                    invokeCallback(500, "startAudio", urlsByStream.get(key), null, callbacksByStream.get(key));
                    // 结束后将其移除
                    if (inputStream != null) {
                        inputStream.stop();
                        if (engine != null) {
                            engine.releasePullStream(inputStream);
                        }
                    }
                }
            }
            // The entries are removed after the loop, because removing them while iterating over
            // keySet would throw.
            if (urlsByStream != null && urlsByStream.containsKey(inputStream)) {
                urlsByStream.remove(inputStream);
            }
            if (callbacksByStream != null && callbacksByStream.containsKey(inputStream)) {
                callbacksByStream.remove(inputStream);
            }
        }


        @Override
        public void onPreviewFirstFrame(ZmsEngine zmsEngine, ZmsEnginePreview zmsEnginePreview) {
            super.onPreviewFirstFrame(zmsEngine, zmsEnginePreview);
        }

        @Override
        public void onZmsEngineSuccess(ZmsEngine zmsEngine) {
            // engineReady becomes true only when a runningEvent has been registered; the event is
            // then forwarded to it.
            if (runningEvent != null) {
                PlayerLog.DebugLog.e(logTag, " mHasReturnedPlay= " + playPending);
                engineReady = true;
                runningEvent.onZmsEngineSuccess(zmsEngine);
            }
        }

        @Override
        public void onZmsEngineFailed(ZmsEngine zmsEngine, int i, String s) {
            PlayerLog.DebugLog.e(logTag, "onZmsEngineFailed");

            // engineReady stays false, so startPlay keeps deferring.
            if (runningEvent != null) {
                runningEvent.onZmsEngineFailed(zmsEngine, i, s);
            }
        }

        @Override
        public void onReleaseEngineFinished(ZmsEngine zmsEngine) {
            super.onReleaseEngineFinished(zmsEngine);
            // Only logs; no resources are freed here.
            PlayerLog.DebugLog.e(logTag, "onReleaseEngineFinished mIsNeedReleaseZms= " + needReleaseEngine);
        }

        @Override
        public void onAccMobileRxTip(ZmsEngine zmsEngine, long tipbytes) {
            super.onAccMobileRxTip(zmsEngine, tipbytes);
            PlayerLog.ArcLog.e("onAccMobileRxTip", "使用流量 tipbytes");
            // 主线程执行
            mainHandler.post(() -> handleAccMobileRxTip(tipbytes));
        }

        private void handleAccMobileRxTip(long tipbytes) {
            for (PlayerListener listener : listeners) {
                if (listener != null) {
                    listener.onMobileTrafficTip(tipbytes);
                }
            }
        }

        @Override
        public void onInputStreamConnected(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
            super.onInputStreamConnected(zmsEngine, zmsEngineInputStream);
            PlayerLog.DebugLog.e(logTag, "onInputStreamConnected");
        }

        @Override
        public void onInputStreamConnFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
            super.onInputStreamConnFailed(zmsEngine, zmsEngineInputStream);
            PlayerLog.DebugLog.e(logTag, "onInputStreamConnFailed");
        }

        @Override
        public void onInputStreamBuffering(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, boolean b) {
            super.onInputStreamBuffering(zmsEngine, zmsEngineInputStream, b);
            PlayerLog.DebugLog.e(logTag, "onInputStreamBuffering end= " + b);
        }

        @Override
        public void onCompleted(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
            super.onCompleted(zmsEngine, zmsEngineInputStream);
            PlayerLog.DebugLog.e(logTag, "onCompleted");
            // The work is posted so the maps are changed on the main looper.
            mainHandler.post(() -> handleCompleted(zmsEngineInputStream));
        }

        // Example: a stream started with loop set to true is sought back to 0 each time it ends
        // and never sends code 202. Any other stream gets 202, is stopped and released, and loses
        // its URL and callback entries.
        private void handleCompleted(ZmsEngineInputStream isteam) {
            seeking = false;
            // The stored Boolean is unboxed, and a missing key means no loop.
            boolean loop = loopByStream != null && loopByStream.containsKey(isteam) ? loopByStream.get(isteam) : false;
            if (loop) {
                isteam.seekTo(0);
            } else {
                for (ZmsEngineInputStream key : callbacksByStream.keySet()) {
                    // 找到对应的回调方法
                    if (key == isteam) {
                        invokeCallback(202, "startAudio", urlsByStream.get(key), null, callbacksByStream.get(key));
                        // 结束后将其移除
                        key.stop();
                        if (engine != null) {
                            engine.releasePullStream(key);
                        }

                    }

                }
                urlsByStream.remove(isteam);
                callbacksByStream.remove(isteam);
            }
        }

        @Override
        public void onSeekCompleted(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
            super.onSeekCompleted(zmsEngine, zmsEngineInputStream);
            PlayerLog.DebugLog.e(logTag, "onSeekCompleted");
        }

        @Override
        public void onCurrentPositionCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream stream, long position, long duration) {
            super.onCurrentPositionCallBack(zmsEngine, stream, position, duration);

            // Stores the values under the stream's URL. Streams not in the URL map, such as the
            // main inputStream, are ignored.
            mainHandler.post(() -> {
                if (urlsByStream != null) {
                    for (Map.Entry<ZmsEngineInputStream, String> entry : urlsByStream.entrySet()) {
                        ZmsEngineInputStream istream = entry.getKey();
                        String u = entry.getValue();
                        if (istream == stream) {
                            positionByKey.put(u, position);
                            durationByKey.put(u, duration);
                            break;
                        }
                    }
                }
            });
        }

        // From here to the end, overrides that are not posted only call super or log.
        @Override
        public void onCacheBufferSizeCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long l, long l1) {
            super.onCacheBufferSizeCallBack(zmsEngine, zmsEngineInputStream, l, l1);
        }

        @Override
        public void onFoundAiPostionCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long l) {
            super.onFoundAiPostionCallBack(zmsEngine, zmsEngineInputStream, l);
        }


        @Override
        public void onInputStreamVideoSizeChanged(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int i, int i1) {
            super.onInputStreamVideoSizeChanged(zmsEngine, zmsEngineInputStream, i, i1);
            PlayerLog.DebugLog.e(logTag, "切换成功");
        }

        @Override
        public void onInputStreamNeedSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
            super.onInputStreamNeedSwitchDefinition(zmsEngine, zmsEngineInputStream);
            // Only logs; no definition switch is started here.
            PlayerLog.DebugLog.e(logTag, "检测到卡顿，需要切换清晰度");
        }

        @Override
        public void onInputStreamSwitchDefinitionFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
            super.onInputStreamSwitchDefinitionFailed(zmsEngine, zmsEngineInputStream, zmsEngineStreamDefinition);
            PlayerLog.DebugLog.e(logTag, "清晰度切换失败");
        }

        @Override
        public void onInputStreamPackReceivePerBytes(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int i, boolean b) {
            super.onInputStreamPackReceivePerBytes(zmsEngine, zmsEngineInputStream, i, b);
        }

        @Override
        public void onPreSeek(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long l) {
            super.onPreSeek(zmsEngine, zmsEngineInputStream, l);
        }
    };


}
