/*
 * Plays a video stream through a ZmsEngine and renders it into one or two SurfaceViews that it
 * places inside the supplied player views. setVideoConfig sets up the surfaces and starts a fresh
 * engine. startPlay is held back until the engine reports success; it then builds pull-stream
 * options and a SurfaceMode, registers surface lifecycle callbacks, and creates and starts the
 * input stream. Engine events arrive on runningEvent, which reposts each one to the main thread.
 * It creates the preview on the first input frame and passes events on to the registered
 * PlayerListeners. The shouldTimeUpdate and seekToTime fields decide whether progress reports are
 * forwarded around seeks, buffering and completion.
 */
package com.syronix.player.controller;

import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.syronix.player.PlayerLog;
import com.syronix.player.controller.config.PlayerConfig;
import com.syronix.player.core.PlayerAction;
import com.syronix.player.core.PlayerCallback;
import com.syronix.player.core.ScaleType;
import com.syronix.player.render.UnionPlayerView;
import com.dradenor.zms.ZmsSdk;
import com.dradenor.zms.avsource.ZmsAVSourceManager;
import com.dradenor.zms.callback.IArcLogCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.StreamAVSource;
import com.dradenor.zms.engine_stream.StreamVideoRender;
import com.dradenor.zms.engine_stream.SurfaceMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;
import com.dradenor.zms.utils.ZmsUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also receives the SDK's internal log lines through onArcLogCallback, once setVideoConfig has
 * registered it with ZmsSdk.
 */
public class VideoNewController extends BasePlayer implements IArcLogCallback {

    /**
     * Host view for the main SurfaceView. cleanResource empties it, and release drops the
     * reference.
     */
    private UnionPlayerView mainPlayerView;

    /**
     * Optional host view for the second SurfaceView. It is used only when the config reports a
     * second view.
     */
    private UnionPlayerView secondPlayerView;

    /**
     * Set by setVideoConfig and cleared by cleanResource. isInitialized needs it non-null, so
     * every control method returns early without it.
     */
    private PlayerConfig config;

    /**
     * Rebuilt on every setVideoConfig call, after the previous engine's streams and the engine
     * itself are released.
     */
    private ZmsEngine engine;
    private ZmsEnginePreview preview;
    private SurfaceView mainSurfaceView;
    private SurfaceView secondSurfaceView;
    /**
     * The current callbacks are kept so that startPlay and cleanResource can detach them before a
     * new one is added, which stops repeated calls from stacking callbacks on one holder.
     */
    SurfaceHolder.Callback mainSurfaceCallback;
    SurfaceHolder.Callback secondSurfaceCallback;
    /**
     * The active pull stream. startPlay and replayStream replace it only after releaseStreams has
     * stopped and released the old one.
     */
    private ZmsEngineInputStream inputStream;

    private final String logTag = "ZybVideoNewController";

    private final String appKey;
    private final String appToken;
    /**
     * Copied from the config in setVideoConfig. startPlay passes it as the single-URL source,
     * while playWithCdnList uses a list instead.
     */
    private String cdnUrl;
    private StreamAVSource avSource;

    /**
     * Built in startPlay from the config rects. startPreview and the no-preview branch of
     * rebindPreview read it.
     */
    private SurfaceMode surfaceMode;

    private StreamVideoRender videoRender;

    /**
     * Stored in pixels. It only takes effect if it is set before setVideoConfig, because
     * applyCornerClip runs there.
     */
    private float cornerRadius;

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot and a listener added during dispatch
     * does not throw ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * -1 means no pending seek. Any other value is the target position, and progress reports below
     * it are dropped.
     */
    private long seekToTime = -1;

    /**
     * Refreshed from the config at each startPlay. It selects async or sync creation for both the
     * pull stream and the preview.
     */
    private boolean useAsync = false;

    /**
     * Set false by seekTo, pre-seek, buffering start and completion. Set true by preview start,
     * buffering end and seek completion.
     */
    private boolean shouldTimeUpdate = false;

    private ZmsAVSourceManager avSourceManager;

    private PlayerState state = PlayerState.NONE;

    /**
     * Saved by startPlay so that replayStream can rebuild the stream with the same options.
     */
    private PullStreamOptions lastPullStreamOptions;

    /**
     * Set by the main surface callbacks and startPreview. rebindPreview binds the main surface
     * only while this is true.
     */
    private boolean firstSurfaceReady = false;

    /**
     * Set by the second surface callbacks. rebindPreview binds the second surface only while this
     * is true.
     */
    private boolean secondSurfaceReady = false;

    private boolean cacheEnable = true;

    private PlayerCallback captureCallback;

    private String userId = "";

    /**
     * When false, pauseOnFirstFrame pauses the stream at the first preview frame and flips this
     * back to true. pause() only acts while it is true.
     */
    private boolean banxueStarted = true;

    /**
     * A one-shot flag: the next qualifying pause() is delayed by 500 ms, and the flag is cleared.
     */
    private boolean needDelay = false;

    /**
     * Copied from config.initZmsSdk in release. onReleaseEngineFinished checks it to decide
     * whether to release the source manager and then the SDK.
     */
    private boolean needReleaseZms = false;

    /**
     * Copied from the config in startPlay. handlePreSeek only records engine pre-seeks when this
     * is greater than zero.
     */
    private long hlsLivingStartTime = 0;

    /**
     * Every engine callback posts through this handler, so field updates and listener calls all
     * happen on the main thread.
     */
    private final Handler mainHandler;

    /**
     * Handles the capture timeout that capturePicture posts 2000 ms after a request. It fails any
     * pending callback and clears it, so a late capture result is ignored.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // 101 is the message code that capturePicture posts and that its result handler
            // removes.
            if (what == 101) {
                // 如果超时，就通知调用者失败
                if (captureCallback != null) {
                    captureCallback.onFailure(PlayerCallback.ErrorType.ERROR_TIME_OUT, "截图失败，超时");
                    captureCallback = null;
                }
                // Drops any other queued timeout messages of the same code.
                timeoutHandler.removeMessages(101);
            }

        }
    };
    /**
     * engineSuccess and hasReturnedPlay form a handshake. A startPlay that arrives before the
     * engine succeeds sets hasReturnedPlay, and notifyEngineSuccess then calls startPlay again.
     */
    private boolean engineSuccess = false;
    private boolean hasReturnedPlay = false;

    /**
     * Engine callbacks may arrive off the main thread, so each override only logs and posts its
     * real work to mainHandler.
     */
    ZmsRunningEvent runningEvent = new ZmsRunningEvent() {

        @Override
        public void onInputStreamFirstFrame(ZmsEngine engine, ZmsEngineInputStream inputStream) {
            super.onInputStreamFirstFrame(engine, inputStream);
            PlayerLog.DebugLog.e(logTag, "onInputStreamFirstFrame");
            // 开始mediaSdk，根据状态创建callback
            mainHandler.post(() -> startPreview());
        }

        // Fills surfaceMode with the current surfaces, creates a render and an AV source from
        // inputStream, then builds and starts the preview. Sync mode notifies listeners directly,
        // and async mode notifies them through onPreviewCreated.
        private void startPreview() {
            // The engine is null after release, so a first-frame event that arrives late does
            // nothing.
            if (engine == null) {
                return;
            }
            shouldTimeUpdate = true;
            if (mainSurfaceView != null) {
                surfaceMode.surface = mainSurfaceView.getHolder().getSurface();
            }
            if (secondSurfaceView != null) {
                surfaceMode.surface_second = secondSurfaceView.getHolder().getSurface();
            }

            // Marks the main surface ready so that a later rebindPreview includes it.
            firstSurfaceReady = true;
            // 创建 stream
            videoRender = engine.createStreamAVWithRenders(surfaceMode);
            avSource = engine.createStreamAVSource(inputStream);
            if (useAsync) {
                PlayerLog.DebugLog.e(logTag, "createPreview Async");
                // The async result goes to onPreviewCreated, which may run on an engine thread;
                // that is why it posts its listener notification.
                engine.createPreviewAsync(avSource, videoRender, false, this::onPreviewCreated);
            } else {
                preview = engine.createPreview(avSource, videoRender, false);
                if (preview != null) {
                    preview.start();
                }
                for (PlayerListener listener : listeners) {
                    listener.onPreviewStarted();
                }
            }
        }

        // Starts the created preview on whatever thread delivers it, then posts onPreviewStarted
        // to the main thread. A null preview still notifies listeners.
        private void onPreviewCreated(ZmsEnginePreview createdPreview) {
            preview = createdPreview;
            if (preview != null) {
                preview.start();
            }
            mainHandler.post(this::notifyPreviewStarted);
        }

        private void notifyPreviewStarted() {
            for (PlayerListener listener : listeners) {
                listener.onPreviewStarted();
            }
        }

        @Override
        public void onInputStreamFailed(ZmsEngine engine, ZmsEngineInputStream inputStream, int errorCode, String errorInfo) {
            super.onInputStreamFailed(engine, inputStream, errorCode, errorInfo);
            // 拉流失败，回调给监听者
            mainHandler.post(this::notifyInputStreamFailed);
        }

        private void notifyInputStreamFailed() {
            PlayerLog.DebugLog.e(logTag, "on video play InputStreamFailed");
            for (PlayerListener listener : listeners) {
                listener.onInputStreamFailed();
            }
        }

        @Override
        //接收到第一帧通知
        public void onPreviewFirstFrame(ZmsEngine engine, ZmsEnginePreview preview) {
            super.onPreviewFirstFrame(engine, preview);
            mainHandler.post(this::pauseOnFirstFrame);
        }

        // Only acts when banxueStarted is false. It pauses the stream right after its first
        // preview frame and resets the flag, so this happens once per setBanxueStarted(false).
        private void pauseOnFirstFrame() {
            if (!banxueStarted) {
                banxueStarted = true;
                if (inputStream != null) {
                    inputStream.pause();
                }
            }
        }

        @Override
        public void onZmsEngineSuccess(ZmsEngine engine) {
            mainHandler.post(this::notifyEngineSuccess);
        }

        // Records engine success. If startPlay was requested earlier, it runs now on the main
        // thread.
        private void notifyEngineSuccess() {
            PlayerLog.DebugLog.e(logTag, " mHasReturnedPlay= " + hasReturnedPlay);
            engineSuccess = true;
            if (hasReturnedPlay) {
                startPlay();
            }
        }

        @Override
        public void onZmsEngineFailed(ZmsEngine engine, int errorCode, String errorDescription) {
            PlayerLog.DebugLog.e(logTag, "onZmsEngineFailed");
            mainHandler.post(() -> notifyEngineFailed(errorCode, errorDescription));
        }

        // Engine failure is reported to every listener as onError, with the engine's code and
        // description.
        private void notifyEngineFailed(int errorCode, String errorDescription) {
            for (PlayerListener listener : listeners) {
                listener.onError(errorCode, errorDescription);
            }
        }

        @Override
        public void onReleaseEngineFinished(ZmsEngine engine) {
            super.onReleaseEngineFinished(engine);
            PlayerLog.DebugLog.e(logTag, "onReleaseEngineFinished mIsNeedReleaseZms= " + needReleaseZms);
            try {
                // Teardown continues only when release asked for the SDK to be released as well.
                // Exceptions from posting are ignored.
                if (needReleaseZms && mainHandler != null) {
                    mainHandler.post(this::releaseAvSourceManager);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // Releases the AV source manager created in setVideoConfig, then releases the SDK from its
        // result callback.
        private void releaseAvSourceManager() {
            if (needReleaseZms && avSourceManager != null) {
                avSourceManager.release(new InvokeResult() {

                    @Override
                    public void onResult(int i, String s) {
                        if (i == 0) {
                            PlayerLog.DebugLog.i(logTag, "析构成功");
                        } else {
                            PlayerLog.DebugLog.i(logTag, "析构失败");
                        }
                        // The SDK is released whether the manager release succeeded or failed.
                        releaseZmsSdk();
                    }
                });
            }
        }

        @Override
        public void onAccMobileRxTip(ZmsEngine engine, long tipBytes) {
            super.onAccMobileRxTip(engine, tipBytes);
            PlayerLog.ArcLog.e("onAccMobileRxTip", "使用流量 tipbytes");
            mainHandler.post(() -> notifyRxTip(tipBytes));
        }

        // Unlike the other dispatch loops, this one skips null entries.
        private void notifyRxTip(long tipBytes) {
            for (PlayerListener listener : listeners) {
                if (listener != null) {
                    listener.onMobileRxTip(tipBytes);
                }
            }
        }

        @Override
        public void onInputStreamConnected(ZmsEngine engine, ZmsEngineInputStream inputStream) {
            super.onInputStreamConnected(engine, inputStream);
            PlayerLog.DebugLog.e(logTag, "onInputStreamConnected");
        }

        @Override
        public void onInputStreamConnFailed(ZmsEngine engine, ZmsEngineInputStream inputStream) {
            super.onInputStreamConnFailed(engine, inputStream);
            PlayerLog.DebugLog.e(logTag, "onInputStreamConnFailed");
            mainHandler.post(this::notifyConnFailed);
        }

        private void notifyConnFailed() {
            for (PlayerListener listener : listeners) {
                listener.onError(-1, "onInputStreamConnFailed");
            }
        }

        @Override
        public void onInputStreamBuffering(ZmsEngine engine, ZmsEngineInputStream inputStream, boolean end) {
            super.onInputStreamBuffering(engine, inputStream, end);
            PlayerLog.DebugLog.e(logTag, "onInputStreamBuffering end= " + end);
            mainHandler.post(() -> notifyBuffering(end));
        }

        // end=false stops progress updates and reports buffering start. end=true resumes them and
        // reports buffering end.
        private void notifyBuffering(boolean end) {
            if (end) {
                //在sdk缓冲结束后，重置isShouldTimeUpdate标志为true
                shouldTimeUpdate = true;
                for (PlayerListener listener : listeners) {
                    listener.onBufferingEnd();
                }
            } else {
                shouldTimeUpdate = false;
                for (PlayerListener listener : listeners) {
                    listener.onBufferingStart();
                }
            }
        }

        @Override
        public void onCompleted(ZmsEngine engine, ZmsEngineInputStream inputStream) {
            super.onCompleted(engine, inputStream);
            PlayerLog.DebugLog.e(logTag, "onCompleted");
            mainHandler.post(this::notifyCompleted);
        }

        // After completion, no progress reaches listeners until something sets shouldTimeUpdate
        // again.
        private void notifyCompleted() {
            //播放结束后，停止进度更新
            shouldTimeUpdate = false;
            for (PlayerListener listener : listeners) {
                listener.onCompleted();
            }
        }

        @Override
        public void onSeekCompleted(ZmsEngine engine, ZmsEngineInputStream inputStream) {
            super.onSeekCompleted(engine, inputStream);
            PlayerLog.DebugLog.e(logTag, "onSeekCompleted");
            mainHandler.post(this::notifySeekCompleted);
        }

        // Re-enables progress but leaves seekToTime set, so checkTimeUpdate still drops positions
        // until one reaches the target.
        private void notifySeekCompleted() {
            shouldTimeUpdate = true;
            for (PlayerListener listener : listeners) {
                listener.onSeekCompleted();
            }
        }

        @Override
        public void onCurrentPositionCallBack(ZmsEngine engine, ZmsEngineInputStream inputStream, long position,
                                              long total) {
            super.onCurrentPositionCallBack(engine, inputStream, position, total);
            mainHandler.post(() -> onCurrentPosition(position));
        }

        // Position reports pass through the seek and buffering gate in checkTimeUpdate instead of
        // going straight to listeners.
        private void onCurrentPosition(long value) {
            checkTimeUpdate(value);
        }

        @Override
        public void onCacheBufferSizeCallBack(ZmsEngine engine, ZmsEngineInputStream inputStream, long value,
                                              long result) {
            super.onCacheBufferSizeCallBack(engine, inputStream, value, result);
            mainHandler.post(() -> onCacheBufferSize(value));
        }

        // Cache-size reports pass through the same gate in checkCacheTimeUpdate.
        private void onCacheBufferSize(long value) {
            checkCacheTimeUpdate(value);
        }

        @Override
        public void onFoundAiPostionCallBack(ZmsEngine engine, ZmsEngineInputStream inputStream, long value) {
            super.onFoundAiPostionCallBack(engine, inputStream, value);
            mainHandler.post(() -> notifyAiPosition(value));
        }

        private void notifyAiPosition(long value) {
            for (PlayerListener listener : listeners) {
                listener.onAiPositionFound(value);
            }
        }

        @Override
        public void onInputStreamVideoSizeChanged(ZmsEngine engine, ZmsEngineInputStream inputStream, int width,
                                                  int height) {
            super.onInputStreamVideoSizeChanged(engine, inputStream, width, height);
            PlayerLog.DebugLog.e(logTag, "切换成功");
            mainHandler.post(this::notifyVideoSizeChanged);
        }

        private void notifyVideoSizeChanged() {
            for (PlayerListener listener : listeners) {
                listener.onVideoSizeChanged();
            }
        }

        @Override
        public void onInputStreamNeedSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream inputStream) {
            super.onInputStreamNeedSwitchDefinition(engine, inputStream);
            PlayerLog.DebugLog.e(logTag, "检测到卡顿，需要切换清晰度");
            mainHandler.post(this::notifyNeedSwitchDefinition);
        }

        private void notifyNeedSwitchDefinition() {
            for (PlayerListener listener : listeners) {
                listener.onNeedSwitchDefinition();
            }
        }

        @Override
        public void onInputStreamSwitchDefinitionFailed(ZmsEngine engine, ZmsEngineInputStream inputStream,
                                                        ZmsEngineStreamDefinition definition) {
            super.onInputStreamSwitchDefinitionFailed(engine, inputStream, definition);
            PlayerLog.DebugLog.e(logTag, "清晰度切换失败");
            mainHandler.post(() -> notifySwitchDefinitionFailed(definition));
        }

        private void notifySwitchDefinitionFailed(ZmsEngineStreamDefinition definition) {
            for (PlayerListener listener : listeners) {
                listener.onSwitchDefinitionFailed(definition);
            }
        }

        @Override
        public void onInputStreamPackReceivePerBytes(ZmsEngine engine, ZmsEngineInputStream inputStream, int bytes,
                                                     boolean isMobile) {
            super.onInputStreamPackReceivePerBytes(engine, inputStream, bytes, isMobile);
            mainHandler.post(() -> notifyPackReceived(bytes, isMobile));
        }

        private void notifyPackReceived(int bytes, boolean mobile) {
            for (PlayerListener listener : listeners) {
                listener.onPackReceived(bytes, mobile);
            }
        }

        @Override
        public void onPreSeek(ZmsEngine engine, ZmsEngineInputStream inputStream, long position) {
            super.onPreSeek(engine, inputStream, position);
            mainHandler.post(() -> handlePreSeek(position));
        }

        // Only for streams with hlsLivingStartTime > 0: an engine-started seek records its target
        // and pauses progress, the same way seekTo does.
        private void handlePreSeek(long position) {
            if (hlsLivingStartTime > 0) {
                //预seek阶段，暂停播放器播放进度更新
                shouldTimeUpdate = false;
                seekToTime = position;
                PlayerLog.DebugLog.e(logTag, "book preSeek position= " + position);
            }
        }
    };

    /**
     * Always posts the SDK release onto the main looper, because its caller, the source-manager
     * result callback, may run on another thread.
     */
    private void releaseZmsSdk() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZmsSdk.releaseSdk();
                PlayerLog.DebugLog.i(logTag, "释放ZmsSdk");
            }
        });
    }

    /**
     * Only stores the views, the credentials and the cache flag. The engine and surfaces are
     * created later, in setVideoConfig.
     */
    public VideoNewController(
            UnionPlayerView mainPlayerView,
            UnionPlayerView secondPlayerView,
            String appKey,
            String appToken,
            boolean cacheEnable) {
        this.mainPlayerView = mainPlayerView;
        this.secondPlayerView = secondPlayerView;
        this.appKey = appKey;
        this.appToken = appToken;
        mainHandler = new Handler(Looper.getMainLooper());
        this.cacheEnable = cacheEnable;
    }

    @Override
    public void setVideoConfig(PlayerConfig config) {
        // A return of -1 is treated as an already-initialized SDK, and then the arc-log callback
        // is not registered again.
        if (config.initZmsSdk) {
            if(ZmsSdk.initSdk(AppContextHolder.getContext())==-1){
                PlayerLog.DebugLog.e(logTag, "SDK already init, ignore!");
            }else {
                boolean enable = config.arcLogEnable;
                PlayerLog.ArcLog.i("init", "流媒体使用arclog开关:" + enable);
                ZmsSdk.setArcLogCallback(VideoNewController.this, enable);
            }
        }
        PlayerLog.DebugLog.e(logTag, "setVideoConfig 初始化");
        // Reconfiguring a player in any state other than NONE or INIT first tears down its config,
        // views and surface callbacks through cleanResource.
        if (!(state == PlayerState.INIT || state == PlayerState.NONE)) {
            cleanResource();
        }
        state = PlayerState.INIT;
        this.config = config;

        // A new main SurfaceView, set to draw as a media overlay, is added to fill the main player
        // view. Corner clipping is applied before it is attached.
        mainSurfaceView = new SurfaceView(mainPlayerView.getContext());
        mainSurfaceView.setZOrderMediaOverlay(true);
        applyCornerClip();
        addSurfaceView(mainPlayerView, mainSurfaceView);
        if (config.hasSecondView()) {
            // The second surface is created only when the config has a second view rect, and it is
            // placed in secondPlayerView.
            secondSurfaceView = new SurfaceView(mainSurfaceView.getContext());
            addSurfaceView(secondPlayerView, secondSurfaceView);
        }

        ZmsEngineConfig engineConfig = new ZmsEngineConfig();
        engineConfig.userId = config.userId;
        // A string copy of the user id, used only in the surface-event log lines.
        userId = "" + config.userId;
        engineConfig.roomId = "" + config.roomId;
        engineConfig.logPath = PlayerLog.getLogPath("trtc");
        cdnUrl = config.cdnUrl;

        engineConfig.useSoundtouch = config.useSoundtouch;
        engineConfig.device = Build.MODEL;
        engineConfig.osVersion = "" + Build.VERSION.SDK_INT;
        // Any network that is not Wi-Fi is reported as "4G".
        engineConfig.netType = NetworkUtils.isWifi() ? "wifi" : "4G";
        engineConfig.appVersion = AppContextHolder.getVersionName();
        engineConfig.appName = AppContextHolder.getAppName();
        engineConfig.liveRoomId = "" + config.roomId;
        engineConfig.lessonId = "" + config.lessonId;
        engineConfig.usePuclishNewAdd = config.usePublishNewAdd;

        // The engine's default API server is overridden only by a non-empty value. The NTP server
        // below follows the same rule.
        if (!TextUtils.isEmpty(config.apiServer)) {
            engineConfig.apiServer = config.apiServer;
        }

        engineConfig.xunjian = PlayerLog.xunjian;
        if (!TextUtils.isEmpty(config.ntpServer)) {
            engineConfig.ntpServer = config.ntpServer;
        }

        // Reset so that startPlay waits for the new engine's own success callback.
        engineSuccess = false;
        // The old engine's preview and stream are released before the engine itself, because
        // releaseStreams needs a live engine.
        if (engine != null) {
            releaseStreams();
            engine.releaseEngine();
            engine = null;
        }
        engine = new ZmsEngine(runningEvent);
        engine.initEngine(appKey, appToken, engineConfig);
        // The AV source manager exists only when this controller also initialized the SDK. Its
        // init result is only logged.
        if (config.initZmsSdk) {
            avSourceManager = new ZmsAVSourceManager();
            avSourceManager.init(new InvokeResult() {
                @Override
                public void onResult(int code, String error) {
                    if (code == 0) {
                        PlayerLog.DebugLog.e(logTag, "初始化成功");
                    } else {
                        PlayerLog.DebugLog.e(logTag, "初始化失败:" + error);
                    }
                }
            }, null);
        }
    }

    /**
     * Stops and releases the preview first, then the input stream, and nulls both. A part that is
     * already null is skipped, so repeated calls are harmless.
     */
    public void releaseStreams() {
        if (preview != null) {
            preview.stop();
            engine.releasePreview(preview);
        }
        preview = null;

        if (inputStream != null) {
            inputStream.stop();
            engine.releasePullStream(inputStream);
        }
        inputStream = null;
    }

    @Override
    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void playWithCdnList(String[] cdnList, int startPosition) {
        PullStreamOptions options = new PullStreamOptions();
        options.protocol = "player";
        options.hlsLivingStartTime = config.hlsLivingStartTime;
        options.cdnUrlList = cdnList;
        options.aiPositionVector = config.aiPositionVector;
        // The m3u8 cache lives in a "videoPlayCache" folder under the app cache directory, which
        // is created if it is missing.
        String m3u8DirPath = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE),
                "videoPlayCache").getAbsolutePath();
        ensureDirectory(m3u8DirPath);
        options.m3u8DirPath = m3u8DirPath;
        options.cacheEnable = cacheEnable;
        options.startPos = startPosition;
        options.urlJsonString = config.urlJsonString;
        options.definitionConfigString = config.definitionConfig;
        options.definitionGray = config.definitionGray;
        options.definitionNo = config.definitionNo;
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PLAY);
        }
        if (inputStream == null) {
            inputStream = engine.createPullStream("player_stream", options);
        } else {
            inputStream.updateOptions(options);
        }
        if (inputStream != null) {
            inputStream.start();
        }
        state = PlayerState.RUNNING;
    }

    @Override
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        if (inputStream != null) {
            inputStream.switchDefinition(definition);
            PlayerLog.DebugLog.e(logTag, "inputStream.switchDefinition");
        }

    }

    @Override
    public void startPlay() {
        PlayerLog.DebugLog.e(logTag, "startPlay mIsZmsEngineSuccess  " + engineSuccess);
        // If the engine is not ready yet, the request is remembered and notifyEngineSuccess calls
        // this method again.
        if (!engineSuccess) {
            hasReturnedPlay = true;
            PlayerLog.DebugLog.e(logTag, "等待初始化完成");
            return;
        } else {
            hasReturnedPlay = false;
        }
        if (!isInitialized()) {
            return;
        }

        if (config == null) {
            PlayerLog.DebugLog.e(logTag, "mConfig为空");
            return;
        }

        useAsync = config.useAsync;
        PlayerLog.DebugLog.e(logTag, "startPlay mIsUseAsync=  " + useAsync);

        PullStreamOptions options = new PullStreamOptions();
        options.protocol = "player";
        options.cdnUrl = cdnUrl;
        options.cacheTime = config.cacheTime;
        // A null aiPositionMap leaves the options' default untouched.
        if (config.aiPositionMap != null) {
            options.aiPositionMap = config.aiPositionMap;
        }
        options.hlsLivingStartTime = config.hlsLivingStartTime;
        // Kept in a field so that handlePreSeek can tell whether engine pre-seeks should be
        // tracked.
        hlsLivingStartTime = config.hlsLivingStartTime;
        options.cdnUrlList = config.cdnUrlList;
        options.aiPositionVector = config.aiPositionVector;
        String m3u8DirPath = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE),
                "videoPlayCache").getAbsolutePath();
        ensureDirectory(m3u8DirPath);
        options.m3u8DirPath = m3u8DirPath;
        options.cacheEnable = cacheEnable;
        options.startPos = config.startPos;
        options.urlJsonString = config.urlJsonString;
        options.definitionConfigString = config.definitionConfig;
        options.definitionGray = config.definitionGray;
        options.definitionNo = config.definitionNo;

        // Copies the main rect into the SurfaceMode fields, which use the SurfaceMode spellings
        // "with" and "hight".
        surfaceMode = new SurfaceMode();
        surfaceMode.x = config.getMainRect().x;
        surfaceMode.y = config.getMainRect().y;
        surfaceMode.with = config.getMainRect().width;
        surfaceMode.hight = config.getMainRect().height;

        if (config.hasSecondView()) {
            surfaceMode.x_second = config.getSecondRect().x;
            surfaceMode.y_second = config.getSecondRect().y;
            surfaceMode.with_second = config.getSecondRect().width;
            surfaceMode.hight_second = config.getSecondRect().height;

            setMainScaleType();
            setSecondScaleType();
        } else {
            setMainScaleType();
        }

        // SurfaceView 的生命周期监听器

        if (mainSurfaceCallback != null) {
            mainSurfaceView.getHolder().removeCallback(mainSurfaceCallback);
        }
        mainSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                firstSurfaceReady = true;
                PlayerLog.DebugLog.e(logTag, "surfaceCreated  playerPreview != null " + (preview != null));
                logSurfaceEvent("surfaceCreated", userId, holder);
                rebindPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                PlayerLog.DebugLog.e(logTag, "surfaceChanged  playerPreview != null " + (preview != null));
                logSurfaceEvent("surfaceChanged", userId, holder);
                // The main surface passes true as the third argument to setRenderSize, and the
                // second surface passes false.
                if (preview != null) {
                    preview.setRenderSize(width, height, true);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                firstSurfaceReady = false;
                PlayerLog.DebugLog.e(logTag, "surfaceDestroyed  playerPreview != null " + (preview != null));
                logSurfaceEvent("surfaceDestroyed", userId, holder);
                // On destruction the main surface calls renderDestory(false), while the second
                // surface calls renderDestory(true).
                if (preview != null) {
                    preview.renderDestory(false);
                }
            }
        };
        mainSurfaceView.getHolder().addCallback(mainSurfaceCallback);
        if (config.hasSecondView()) {
            if (secondSurfaceCallback != null) {
                secondSurfaceView.getHolder().removeCallback(secondSurfaceCallback);
            }
            secondSurfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    secondSurfaceReady = true;
                    PlayerLog.DebugLog.e(logTag, "second surfaceCreated  playerPreview != null " + (preview != null));
                    logSurfaceEvent("surfaceCreated", userId, holder);
                    rebindPreview();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    PlayerLog.DebugLog.e(logTag, "second surfaceChanged  playerPreview != null " + (preview != null));
                    logSurfaceEvent("surfaceChanged", userId, holder);
                    if (preview != null) {
                        preview.setRenderSize(width, height, false);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    secondSurfaceReady = false;
                    PlayerLog.DebugLog.e(logTag, "second surfaceDestroyed  playerPreview != null " + (preview != null));
                    logSurfaceEvent("surfaceDestroyed", userId, holder);
                    if (preview != null) {
                        preview.renderDestory(true);
                    }
                }
            };
            secondSurfaceView.getHolder().addCallback(secondSurfaceCallback);
        }

        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PLAY);
        }

        // Saved so that replayStream can rebuild this exact stream later.
        lastPullStreamOptions = options;
        // The old preview and stream are dropped before creation. The new preview is built when
        // the new stream's first frame arrives.
        releaseStreams();
        if (useAsync) {
            PlayerLog.DebugLog.e(logTag, "createPullStream Async");
            // In async mode the stream field and RUNNING state are set only when the engine
            // delivers the stream, so the state stays INIT until then.
            engine.createPullStreamAsync("player_stream",
                    options,
                    new ICreatePullStreamCallback() {
                        @Override
                        public void onResult(ZmsEngineInputStream zmsEngineInputStream) {
                            inputStream = zmsEngineInputStream;
                            if (inputStream != null) {
                                inputStream.start();
                            }
                            state = PlayerState.RUNNING;
                        }
                    });
        } else {
            inputStream = engine.createPullStream("player_stream", options);
            if (inputStream != null) {
                inputStream.start();
            }
            state = PlayerState.RUNNING;
        }
    }

    /**
     * Calls start on the existing stream without recreating it. Nothing happens if no stream
     * exists.
     */
    public void restartVideoStream() {
        PlayerLog.DebugLog.e(logTag, "re start video stream");
        if (inputStream != null) {
            inputStream.start();
        }
    }

    /**
     * Rebuilds the stream from the options saved by the last startPlay, using that call's async
     * setting. If startPlay has never run, it only logs.
     */
    public void replayStream() {
        PlayerLog.DebugLog.e(logTag, "playVideo re PullStream mIsUseAsync= " + useAsync);
        if (lastPullStreamOptions == null) {
            PlayerLog.DebugLog.e(logTag, "lastPullStreamOptions==null");
            return;
        }
        releaseStreams();
        if (useAsync) {
            engine.createPullStreamAsync("player_stream", lastPullStreamOptions, new ICreatePullStreamCallback() {
                @Override
                public void onResult(ZmsEngineInputStream zmsEngineInputStream) {
                    inputStream = zmsEngineInputStream;
                    if (inputStream != null) {
                        inputStream.start();
                    }
                    state = PlayerState.RUNNING;
                }
            });
        } else {
            inputStream = engine.createPullStream("player_stream", lastPullStreamOptions);
            if (inputStream != null) {
                inputStream.start();
            }
            state = PlayerState.RUNNING;
        }
    }

    /**
     * Builds a SurfaceMode from whichever surfaces are flagged ready. With an existing preview, it
     * swaps in a new render and starts the preview if needed; otherwise it builds a preview from
     * the startPlay surfaceMode and the current stream. If building the local mode throws, the
     * error is logged and the partly filled mode is still used.
     */
    private void rebindPreview() {
        SurfaceMode localSurfaceMode = null;
        try {
            localSurfaceMode = new SurfaceMode();
            PlayerLog.ArcLog.e(logTag, "isFirstReady= " + firstSurfaceReady);
            if (firstSurfaceReady) {
                if (mainSurfaceView != null) {
                    localSurfaceMode.surface = mainSurfaceView.getHolder().getSurface();
                }
                localSurfaceMode.x = config.getMainRect().x;
                localSurfaceMode.y = config.getMainRect().y;
                localSurfaceMode.with = config.getMainRect().width;
                localSurfaceMode.hight = config.getMainRect().height;
                if (config != null) {
                    // Only SCALE_TO_FIT is mapped here, to 2. Any other type, and the second
                    // surface's scale type, keep SurfaceMode's default.
                    if (config.scaleType == ScaleType.SCALE_TO_FIT) {
                        localSurfaceMode.scaleType = 2;
                    }
                }

            }
            if (secondSurfaceReady) {
                if (secondSurfaceView != null) {
                    localSurfaceMode.surface_second = secondSurfaceView.getHolder().getSurface();
                }
                localSurfaceMode.x_second = config.getSecondRect().x;
                localSurfaceMode.y_second = config.getSecondRect().y;
                localSurfaceMode.with_second = config.getSecondRect().width;
                localSurfaceMode.hight_second = config.getSecondRect().height;
            }
        } catch (Exception e) {
            PlayerLog.ArcLog.e(logTag, "拉流创建过程中异常", e);
        }

        if (preview != null) {
            PlayerLog.ArcLog.e(logTag, "预览不为空，重新绑定");
            videoRender = engine.createStreamAVWithRenders(localSurfaceMode);
            preview.changeVideoRender(videoRender);
            if (!preview.isPreviewed()) {
                preview.start();
            }
        } else {
            PlayerLog.ArcLog.e(logTag, "预览为空，开始绑定");
            videoRender = engine.createStreamAVWithRenders(surfaceMode);
            avSource = engine.createStreamAVSource(inputStream);
            preview = engine.createPreview(avSource, videoRender, false);
            if (preview != null) {
                preview.start();
            }
        }
    }

    /**
     * Writes the event name, the surface (or an empty string when the holder is null) and the user
     * id to the SDK log.
     */
    private void logSurfaceEvent(String prefix, String userId, SurfaceHolder surfaceHolder) {
        ZmsUtils.printLog(prefix + ":" + (surfaceHolder != null ? surfaceHolder.getSurface() : "") + ", userId = " + userId);
    }

    @Override
    public void hideViewsOnPause() {
        if (mainSurfaceView != null) {
            PlayerLog.DebugLog.e(logTag, "invisiblePlayViewByPause,mainPlayerView" + mainSurfaceView.hashCode());
        }
        if (mainPlayerView != null) {
            int cCount = mainPlayerView.getChildCount();
            PlayerLog.DebugLog.e(logTag, "invisiblePlayViewByPause,childCount" + cCount);
            for (int index = 0; index < cCount; index++) {
                View view = mainPlayerView.getChildAt(index);
                if (view != null && view instanceof SurfaceView) {
                    PlayerLog.DebugLog.e(logTag, "invisiblePlayViewByPause,child" + index + ",hashCode:" + view.hashCode());
                }
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Forwards a position only while updates are allowed. With a pending seek to 30000, a report
     * of 29000 is dropped, and 30500 passes with isSeek=true and clears seekToTime. Later reports
     * then pass with isSeek=false.
     */
    private void checkTimeUpdate(long time) {
        boolean canUpdateTime = true;
        boolean isSeek = false;
        if (shouldTimeUpdate) {
            if (seekToTime >= 0) {
                if (time >= seekToTime) {
                    seekToTime = -1;
                    isSeek = true;
                } else {
                    canUpdateTime = false;
                    PlayerLog.DebugLog.e(logTag, "time = " + time + "checkTimeUpdate fail because time less than seekToTime.");
                }
            }
        } else {
            canUpdateTime = false;
            PlayerLog.DebugLog.e(logTag, "time = " + time + "checkTimeUpdate fail because isShouldTimeUpdate is false.");
        }

        if (canUpdateTime) {
            for (PlayerListener listener : listeners) {
                listener.onTimeUpdate(time, isSeek);
            }
        }
    }

    /**
     * Uses the same gate as checkTimeUpdate but never clears seekToTime, so it relies on position
     * reports to end a pending seek.
     */
    private void checkCacheTimeUpdate(long time) {
        boolean canUpdateTime = true;
        if (shouldTimeUpdate) {
            if (seekToTime >= 0 && time < seekToTime) {
                canUpdateTime = false;
                PlayerLog.DebugLog.e(logTag, "time = " + time + "checkCacheTimeUpdate fail because time less than seekToTime.");
            }
        } else {
            canUpdateTime = false;
            PlayerLog.DebugLog.e(logTag, "time = " + time + "checkCacheTimeUpdate fail because isShouldTimeUpdate is false.");
        }

        if (canUpdateTime) {
            for (PlayerListener listener : listeners) {
                listener.onCacheTimeUpdate(time);
            }
        }
    }

    @Override
    public void seekTo(long time) {
        PlayerLog.DebugLog.e(logTag, "seekTo position = " + time);
        if (!isInitialized()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.SEEK);
        }

        // 根据 config 中 time 单位转换 time 毫秒
        if (!config.timeInMillis) {
            // When the config counts in seconds, the value is converted to milliseconds: 30
            // becomes 30000. seekToTime is then stored in milliseconds, matching the engine's
            // positions.
            time = time * 1000;
        }

        if (inputStream != null) {
            inputStream.seekTo(time);
        }
        shouldTimeUpdate = false;
        seekToTime = time;
    }

    @Override
    public void showViewsOnResume() {
        if (mainPlayerView != null) {
            int cCount = mainPlayerView.getChildCount();
            PlayerLog.DebugLog.e(logTag, "visiblePlayViewByResume,childCount=" + cCount);
            boolean first = false;
            for (int index = (cCount - 1); index >= 0; index--) {
                View view = mainPlayerView.getChildAt(index);
                if (view instanceof SurfaceView) {
                    PlayerLog.DebugLog.e(logTag, "visiblePlayViewByResume,child" + index + ",hashCode:" + view.hashCode());
                    if (!first) {
                        first = true;
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void setBanxueStarted(boolean isStarted) {
        banxueStarted = isStarted;
    }

    @Override
    public void setNeedDelay(boolean need) {
        needDelay = need;
    }

    @Override
    public void pause() {
        if (!isInitialized()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PAUSE);
        }
        PlayerLog.DebugLog.e(logTag, "pause mIsBanxueStart= " + banxueStarted);
        if (inputStream != null && inputStream.isPlaying() && banxueStarted) {
            PlayerLog.DebugLog.e(logTag, "暂停视频播放mIsNeedDaly= " + needDelay);
            if (needDelay) {
                needDelay = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputStream.pause();
                    }
                }, 500);
            } else {
                inputStream.pause();
            }
        }

    }

    @Override
    public void resume() {
        if (!isInitialized()) {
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
        if (!isInitialized()) {
            return;
        }
        if (inputStream != null) {
            inputStream.setSpeed(speed);
        }
    }

    @Override
    public boolean isPlaying() {
        if (!isInitialized()) {
            return false;
        }
        return inputStream != null && inputStream.isPlaying();
    }

    @Override
    public void capturePicture(final String path, final PlayerCallback callback) {
        if (preview == null) {
            return;
        }
        captureCallback = callback;
        preview.capturePicture(path, -1, -1, new InvokeResult() {
            @Override
            public void onResult(int errorCode, String s) {
                // A null callback means the timeout has already reported failure, so a late result
                // is dropped.
                if (captureCallback == null) {
                    return;
                }
                if (errorCode == 0) {
                    // 判断图片是否存在和大小
                    File file = new File(path);
                    if (!file.exists() || file.length() <= 0) {
                        captureCallback.onFailure(PlayerCallback.ErrorType.ERROR_PLAYER, "截图失败，图片不存在");
                    } else {
                        captureCallback.onSuccess("", path);
                    }
                } else {
                    captureCallback.onFailure(PlayerCallback.ErrorType.ERROR_PLAYER, "截图失败，内部错误");
                }
                captureCallback = null;
                timeoutHandler.removeMessages(101);
            }
        });
        // 超时处理
        Message message = Message.obtain();
        message.what = 101;
        timeoutHandler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void setPullAudioMuted(boolean mute) {
        if (!isInitialized()) {
            return;
        }
        if (inputStream != null) {
            inputStream.mutePullAudio(mute);
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public long getDuration() {
        if (!isInitialized()) {
            return 0;
        }
        long t = 0;
        if (inputStream != null) {
            t = inputStream.getDuration();
        }
        if (!config.timeInMillis) {
            t = (long) (t / 1000);
        }
        return t;
    }

    @Override
    public long getCurrentPosition() {
        if (!isInitialized()) {
            return 0;
        }
        long t = 0;
        if (inputStream != null) {
            t = inputStream.getCurrentPosition();
        }
        if (!config.timeInMillis) {
            t = (long) (t / 1000);
        }
        PlayerLog.DebugLog.e(logTag, "getCurrentPosition= " + t);
        return t;
    }

    @Override
    public long getNtpOffset() {
        if (inputStream != null) {
            return inputStream.getNtpOffset();
        }
        return 0;
    }

    /**
     * Converts dp to pixels for the outline. It must run before setVideoConfig to affect the
     * surface.
     */
    public void setCornerRadius(float cornerRadiusDp) {
        cornerRadius = DensityUtil.dp2px(cornerRadiusDp);
    }

    @Override
    public void release() {
        PlayerLog.DebugLog.i(logTag, "新播放器release");
        //停止播放
        pause();
        // Read into a local before cleanResource clears the config field.
        PlayerConfig mConfig = this.config;
        if (mConfig != null) {
            needReleaseZms = mConfig.initZmsSdk;
        }
        cleanResource();
        listeners.clear();
        timeoutHandler = null;
        mainPlayerView = null;
        secondPlayerView = null;
        if (engine != null) {
            engine.releaseEngine();
            engine = null;
        }

    }

    private void applyCornerClip() {
        // Outline clipping needs API 21 or newer and a positive radius. Only the main surface is
        // rounded.
        if (Build.VERSION.SDK_INT >= 21 && cornerRadius > 0) {
            mainSurfaceView.setClipToOutline(true);
            mainSurfaceView.setOutlineProvider(
                    new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                        }
                    });
        }
    }

    /**
     * Adds the surface centered with MATCH_PARENT in both dimensions. A null host view is skipped.
     */
    private void addSurfaceView(UnionPlayerView playerView, SurfaceView surfaceView) {
        if (playerView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        playerView.addView(surfaceView, layoutParams);
    }

    /**
     * Creates the directory and any missing parents. A failure is only logged, and the File is
     * returned either way.
     */
    public static File ensureDirectory(String directoryPath) {
        File userRootDirectory = new File(directoryPath);
        if (!userRootDirectory.exists()) {
            boolean succeeded = userRootDirectory.mkdirs();
            if (!succeeded) {
                PlayerLog.DebugLog.i("", "createPath 文件不存在，并且创建失败");
            }
        }
        return userRootDirectory;
    }

    /**
     * SCALE_TO_CROPPING maps to 1. Any other type, or a missing config, maps to 2.
     */
    private void setMainScaleType() {
        if (config != null) {
            if (config.scaleType == ScaleType.SCALE_TO_CROPPING) {
                surfaceMode.scaleType = 1;
            } else {
                surfaceMode.scaleType = 2;
            }
        } else {
            surfaceMode.scaleType = 2;
        }
    }

    /**
     * Same mapping as setMainScaleType, applied to the second surface's scale field.
     */
    private void setSecondScaleType() {
        if (config != null) {
            if (config.scaleType == ScaleType.SCALE_TO_CROPPING) {
                surfaceMode.scaleType_second = 1;
            } else {
                surfaceMode.scaleType_second = 2;
            }
        } else {
            surfaceMode.scaleType_second = 2;
        }
    }

    @Override
    public void onArcLogCallback(String s) {
        PlayerLog.ArcLog.i("rtc_arc_log", s);
    }

    /**
     * True only after setVideoConfig and before cleanResource. State NONE or a null config fails
     * the check and logs it.
     */
    private boolean isInitialized() {
        if (state == PlayerState.NONE || config == null) {
            PlayerLog.DebugLog.e(logTag, "inner check error, not init");
            return false;
        }
        return true;
    }

    /**
     * Returns the controller to NONE with no config, so controls become no-ops until
     * setVideoConfig. It empties both host views and detaches the surface callbacks, but leaves
     * the engine and streams to the caller.
     */
    private void cleanResource() {
        PlayerLog.DebugLog.e(logTag, "cleanResource");
        state = PlayerState.NONE;
        // 在这里摧毁数据
        if (config != null) {
            config = null;
        }
        captureCallback = null;
        shouldTimeUpdate = false;
        seekToTime = -1;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mainPlayerView != null) {
            mainPlayerView.removeAllViews();
        }
        if (secondPlayerView != null) {
            secondPlayerView.removeAllViews();
        }

        if (secondSurfaceView != null) {
            if (secondSurfaceView.getHolder() != null && secondSurfaceCallback != null) {
                secondSurfaceView.getHolder().removeCallback(secondSurfaceCallback);
            }
            secondSurfaceView = null;
        }

        if (mainSurfaceView != null) {
            if (mainSurfaceView.getHolder() != null && mainSurfaceCallback != null) {
                mainSurfaceView.getHolder().removeCallback(mainSurfaceCallback);
            }
            mainSurfaceView = null;
        }
    }

    /**
     * NONE is the state before configuration and after cleanResource; INIT is set by
     * setVideoConfig; RUNNING is set once a stream has been created. STOP is never assigned in
     * this class.
     */
    public enum PlayerState {
        NONE,
        INIT,
        RUNNING,
        STOP
    }
}
