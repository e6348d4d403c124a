package com.syronix.player.controller;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.syronix.player.controller.config.PlayerConfig;
import com.syronix.player.controller.config.PlayerConfig2;

import java.util.List;

/**
 * A player of the app (stream engine, video player, audio player). The app calls the operations
 * below; players implement them under the names of their engines, and each app-side name hands on
 * to the engine-side ones until a player answers.
 */
public abstract class BasePlayer {

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(long position);

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void release();

    // configuration
    public void setVideoConfig(PlayerConfig config) {
    }

    /** Players of the stream engine take the config in the engine's form: the same source and switches. */
    public void setVideoConfig(PlayerConfig2 config) {
        PlayerConfig engineConfig = new PlayerConfig();
        engineConfig.userId = config.userId;
        engineConfig.lessonId = String.valueOf(config.lessonId);
        engineConfig.roomId = config.roomId;
        engineConfig.arcLogEnable = config.arcLogEnabled;
        engineConfig.cdnUrl = config.url;
        if (config.urls != null) {
            engineConfig.cdnUrlList = java.util.Arrays.asList(config.urls);
        }
        engineConfig.useSoundtouch = config.useSoundtouch;
        engineConfig.usePublishNewAdd = config.publishNewAdd;
        engineConfig.apiServer = config.apiServer;
        engineConfig.hlsLivingStartTime = config.hlsLivingStartTime;
        engineConfig.aiPositionVector = config.aiPositionVector;
        engineConfig.urlJsonString = config.urlJsonString;
        engineConfig.definitionConfig = config.definitionConfigString;
        engineConfig.definitionGray = config.definitionGray;
        engineConfig.definitionNo = config.definitionNo;
        engineConfig.useAsync = config.useAsync;
        engineConfig.startPos = config.startPosition;
        engineConfig.timeInMillis = !config.timeInSeconds;
        engineConfig.scaleType = config.scaleType;
        setVideoConfig(engineConfig);
    }

    public void setConfig(PlayerConfig2 config) {
        setVideoConfig(config);
    }

    /** Applies the config and loads it; starts playing when the config says so. */
    public void prepare(PlayerConfig2 config) {
        config.isNeedPrepare = true;
        setVideoConfig(config);
        setAutoPlay(config.autoPlay);
        if (config.autoPlay) {
            start();
        }
    }

    private PlayerEventListener prepareListener;
    private String prepareUrl;
    private com.syronix.player.model.PlayerCallback prepareCallback;

    /** Loads this URL; the callback hears when it is ready, or the error. */
    public void prepare(String url, com.syronix.player.model.PlayerCallback callback) {
        prepareUrl = url;
        prepareCallback = callback;
        if (callback != null && prepareListener == null) {
            prepareListener = new PlayerEventListener() {
                @Override
                public void onPrepared() {
                    com.syronix.player.model.PlayerCallback current = prepareCallback;
                    if (current != null) {
                        current.onSuccess(prepareUrl, "");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    com.syronix.player.model.PlayerCallback current = prepareCallback;
                    if (current != null) {
                        current.onError(com.syronix.player.model.PlayerCallback.ErrorType.ERROR_PLAYER, message);
                    }
                }
            };
            addListener(prepareListener);
        }
        setVideoConfig(new PlayerConfig2.Builder(url).setPreload(true).build());
    }

    /** Applies options of another form when they are a {@link PlayerConfig2}. */
    public void setOptions(Object options) {
        if (options instanceof PlayerConfig2) {
            setVideoConfig((PlayerConfig2) options);
        }
    }

    public void prepare() {
    }

    // listeners
    public void addListener(PlayerListener listener) {
        addPlayerListener(listener);
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void setListener(PlayerListener listener) {
        addListener(listener);
    }

    public void setEventListener(PlayerListener listener) {
        addListener(listener);
    }

    // playing
    public void start() {
        startPlay();
    }

    /** Starts playing what the config names (same as start()). */
    public void play() {
        start();
    }

    public void startPlay() {
    }

    /** Plays a URL with its own stream (audio players); the page's callback hears the result. */
    public void startPlay(String url, boolean loop, int startPosition, HybridWebView.WebViewCallback callback) {
    }

    public void setPlaylist(String[] urls, int startIndex) {
        setPlayUrls(urls, startIndex);
    }

    public void setPlaylist(List<String> urls, int startIndex) {
        setPlaylist(urls == null ? null : urls.toArray(new String[0]), startIndex);
    }

    public void setPlayUrls(String[] urls, int startIndex) {
        playWithCdnList(urls, startIndex);
    }

    public void playWithCdnList(String[] urls, int startPosition) {
        startPlayList(urls, startPosition);
    }

    public void startPlayList(String[] urls, int startPosition) {
    }

    public void stop() {
        stopPlay();
    }

    public void stopPlay() {
        onStopped();
    }

    public void onStopped() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void setPlayWhenReady(boolean play) {
        setAutoPlay(play);
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setLooping(boolean looping) {
    }

    public void setSpeed(float speed) {
        setPlaySpeed(speed);
    }

    public void setPlaySpeed(float speed) {
    }

    public void setMuted(boolean mute) {
        setMute(mute);
    }

    public void setMute(boolean mute) {
        muteAudio(mute);
    }

    public void muteAudio(boolean mute) {
        setPullAudioMuted(mute);
    }

    public void setPullAudioMuted(boolean mute) {
    }

    /** Stops drawing (the picture views are hidden while paused). */
    public void stopRender() {
        hideViewsOnPause();
    }

    public void hideViewsOnPause() {
        invisiblePlayViewByPause();
    }

    public void invisiblePlayViewByPause() {
    }

    public void startRender() {
        showViewsOnResume();
    }

    public void showViewsOnResume() {
        visiblePlayViewByResume();
    }

    public void visiblePlayViewByResume() {
    }

    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        setStreamDefinition(definition);
    }

    public void setStreamDefinition(ZmsEngineStreamDefinition definition) {
    }

    public void setBanxueStarted(boolean started) {
    }

    public void setNeedDelay(boolean needDelay) {
    }

    // state
    /** Loaded and able to play: it knows the media's duration. */
    public boolean isReady() {
        return getDuration() > 0;
    }

    public long getPlayTime() {
        return getCurrentPosition();
    }

    public long getBufferPosition() {
        return getBufferProgress();
    }

    public long getBufferProgress() {
        return 0;
    }

    public long getNtpOffset() {
        return 0;
    }

    // screenshots (each player implements the one of its engine)
    public void capturePicture(String path, com.syronix.player.core.PlayerCallback callback) {
    }

    public void screenshot(String path, com.syronix.player.base.PlayerCallback callback) {
    }

    public void snapshot(String path, com.syronix.player.model.PlayerCallback callback) {
    }
}
