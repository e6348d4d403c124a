/*
 * Drives one player instance, taken from ZybPlayer.getInstance, and renders it into a main view
 * and an optional sub view, passing player events on to registered PlayerListeners. setVideoConfig
 * must run first: it allocates a player id, hooks the event dispatcher, adds render views to the
 * containers and may prepare the stream. Each control method then goes through checkState, which
 * turns calls away until a config and a valid id exist. Events come back through EventDispatcher
 * into the inner listener, which keeps shouldUpdateTime and seekToTime so that stale positions are
 * not reported after a seek or at start. Snapshots keep one pending callback, ended either by
 * CAPTURE_COMPLETE or by a two-second timeout on a main-thread handler.
 */
package com.syronix.player.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.model.PlayerAction;
import com.syronix.player.model.PlayerCallback;
import com.syronix.player.model.PlayerPadding;
import com.syronix.player.model.ScaleType;
import com.syronix.player.PlayerLog;
import com.syronix.player.controller.config.PlayerConfig2;
import com.syronix.player.render.UnionPlayerView;
import com.brivolix.video_render.RendererCommon;
import com.brivolix.video_render.ZybPlayerView;
import com.brivolix.zybplayer.PlayerOptions;
import com.brivolix.zybplayer.PlayerState;
import com.brivolix.zybplayer.ZybPlayer;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZybVideoController extends BasePlayer {
    /**
     * Robust patch hook: while no patch is installed, each PatchProxy.proxy check reports
     * isSupported as false and the normal method body runs; when a patch handles the call, the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tag = "ZybVideo";
    private ZybPlayer player;
    /**
     * Maps player events to PlayerListener callbacks and keeps shouldUpdateTime in step:
     * PLAY_START, SEEK_END and BUFFER_END allow time updates, while PLAY_END and BUFFER_START
     * block them. With no listeners registered, every event except CAPTURE_COMPLETE is dropped,
     * including TIME_UPDATE, so seekToTime is not cleared either.
     */
    private EventDispatcher.EventListener listener = new EventDispatcher.EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(EventDispatcher.PlayerEvent event, EventDispatcher.EventInfo eventInfo) {
            if (PatchProxy.proxy(new Object[]{event, eventInfo}, this, changeQuickRedirect, false, 26263, new Class[]{EventDispatcher.PlayerEvent.class, EventDispatcher.EventInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // TIME_UPDATE repeats every callback interval (500 ms by default), so it is logged at
            // debug level. Every other event is logged at error level.
            if (EventDispatcher.PlayerEvent.TIME_UPDATE != event) {
                PlayerLog.DebugLog.e(ZybVideoController.this.tag, "onEvent event = " + event + ", eventInfo = " + eventInfo + ", listen = " + (ZybVideoController.this.listeners == null ? 0 : ZybVideoController.this.listeners.size()));
            } else {
                PlayerLog.DebugLog.d(ZybVideoController.this.tag, "onEvent event = " + event + ", eventInfo = " + eventInfo + ", listen = " + (ZybVideoController.this.listeners == null ? 0 : ZybVideoController.this.listeners.size()));
            }
            // CAPTURE_COMPLETE is let through even with no listeners, because it completes the
            // snapshot callback rather than any listener.
            if (event == EventDispatcher.PlayerEvent.CAPTURE_COMPLETE || (ZybVideoController.this.listeners != null && ZybVideoController.this.listeners.size() != 0)) {

                switch (event) {
                    case PREPARE_COMPLETE:
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onPrepareComplete();
                        }
                        break;

                    case FIRST_FRAME:
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onPreviewStarted();
                        }
                        break;

                    case PLAY_START:
                        ZybVideoController.this.shouldUpdateTime = true;
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onPlayStart();
                        }

                        // A non-positive configured interval falls back to 500 ms. For example, 0
                        // or -1 gives 500, while 250 is passed on as 250 after narrowing to int.
                        if (ZybVideoController.this.config.timeUpdateInterval > 0) {
                            ZybVideoController.this.player.setCurrentTimeCallBackInterval(ZybVideoController.this.playerId, (int) ZybVideoController.this.config.timeUpdateInterval);
                        } else {
                            ZybVideoController.this.player.setCurrentTimeCallBackInterval(ZybVideoController.this.playerId, 500);
                        }

                        break;

                    case PLAY_END:
                        ZybVideoController.this.shouldUpdateTime = false;
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onPlayEnd();
                        }
                        break;

                    case SEEK_END:
                        ZybVideoController.this.shouldUpdateTime = true;
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onSeekEnd();
                        }
                        break;

                    case BUFFER_START:
                        ZybVideoController.this.shouldUpdateTime = false;
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onBufferStart();
                        }
                        break;

                    case BUFFER_END:
                        ZybVideoController.this.shouldUpdateTime = true;
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onBufferEnd();
                        }
                        break;

                    case PLAY_ERROR:
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            // PLAY_ERROR, PLAY_SIGNAL, CAPTURE_COMPLETE and TIME_UPDATE read
                            // fields of eventInfo directly, so the dispatcher must supply a
                            // non-null info for them.
                            videoListener.onPlayError(eventInfo.errorCode, eventInfo.text);
                        }
                        break;

                    case PLAY_SIGNAL:
                        for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                            videoListener.onPlaySignal(eventInfo.signalType, eventInfo.signalArg1, eventInfo.signalArg2);
                        }
                        break;

                    case CAPTURE_COMPLETE:
                        // Returning here ignores a capture result that arrives after the timeout
                        // has already reported an error and cleared the callback.
                        if (ZybVideoController.this.callback == null) {
                            return;
                        }
                        // An errorCode of 0 means the capture succeeded and text holds the saved
                        // path. Success is reported only if that file exists and is non-empty;
                        // otherwise an error is reported even though the player said it succeeded.
                        if (eventInfo.errorCode == 0) {
                            String savePath = eventInfo.text;
                            File imageFile = new File(savePath);
                            if (imageFile.exists() && imageFile.length() > 0) {
                                ZybVideoController.this.callback.onSuccess("", savePath);
                            } else {
                                ZybVideoController.this.callback.onError(PlayerCallback.ErrorType.ERROR_PLAYER, "截图失败，图片不存在");
                            }
                        } else {
                            ZybVideoController.this.callback.onError(PlayerCallback.ErrorType.ERROR_PLAYER, "截图失败，内部错误");
                        }
                        // Clearing the callback and removing the timeout message lets only one of
                        // completion or timeout report. Whichever runs second finds callback null
                        // and does nothing.
                        ZybVideoController.this.callback = null;
                        ZybVideoController.this.handler.removeMessages(DEFAULT_WHAT_SNAPSHOT);
                        break;
                    case TIME_UPDATE:
                        checkTimeUpdate(eventInfo.time);
                        break;

                    default:
                        break;
                }
            }
        }

        // Passes a time to listeners only when the field shouldUpdateTime is true and the time has
        // reached seekToTime. The first time that reaches it clears seekToTime to -1 and is
        // flagged seekComplete. For example, after seekTo(5) with timeInSeconds, seekToTime is
        // 5000; once SEEK_END re-enables updates, 4800 is dropped, 5010 is sent with seekComplete
        // true, and 5510 with false. Times are sent as the player reports them, without the
        // division by 1000 that getCurrentPosition applies.
        private void checkTimeUpdate(long time) {

            if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 26264, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            boolean seekComplete = false;
            // This local shadows the field of the same name. It starts true and is cleared by
            // either rejection path.
            boolean shouldUpdateTime = true;

            if (ZybVideoController.this.shouldUpdateTime) {
                // A seekToTime of -1 means no target is pending. createPlayerOptions sets it to 1,
                // so a first report of 0 is dropped (0 < 1) and the first positive time clears it.
                if (ZybVideoController.this.seekToTime >= 0) {
                    if (time < ZybVideoController.this.seekToTime) {
                        shouldUpdateTime = false;
                        PlayerLog.DebugLog.e(ZybVideoController.this.tag, "time = " + time + "checkTimeUpdate fail because time less than seekToTime.");
                    } else {
                        ZybVideoController.this.seekToTime = -1;
                        seekComplete = true;
                    }
                }
            } else {
                PlayerLog.DebugLog.e(ZybVideoController.this.tag, "time = " + time + "checkTimeUpdate fail because isShouldTimeUpdate is false.");
                shouldUpdateTime = false;
            }

            if (shouldUpdateTime) {
                PlayerLog.DebugLog.d(ZybVideoController.this.tag, "update time = " + time + ", seekComplete = " + seekComplete);
                boolean finalSeekComplete = seekComplete;
                for (PlayerListener videoListener : ZybVideoController.this.listeners) {
                    videoListener.onTimeUpdate(time, finalSeekComplete);
                }
            }
        }
    };

    /**
     * Main view and container are always used. The sub pair is used only when the config is
     * dual-player. Both views are null after doCleanResource.
     */
    private ZybPlayerView mainPlayerView;
    private UnionPlayerView mainContainer;
    private ZybPlayerView subPlayerView;
    private UnionPlayerView subContainer;

    /**
     * Field initializers run in textual order, so listener above is already assigned when it is
     * handed to the dispatcher here.
     */
    private EventDispatcher eventDispatcher = new EventDispatcher(listener);
    private PlayerConfig2 config;

    /**
     * -1 means no allocated instance; any negative id from distributePlayer is normalized to -1.
     */
    private int playerId = -1;
    /**
     * Set to NONE when no valid id exists, INIT right after a valid id is allocated, and RUNNING
     * once setVideoConfig finishes. Only NONE makes checkState fail.
     */
    private PlayState playState = PlayState.NONE;

    /**
     * Iteration runs over a snapshot, so a listener added while an event is being dispatched does
     * not break the loop. Only release clears this list; doCleanResource keeps it.
     */
    private CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null while a snapshot is in flight. It is cleared on completion, on timeout or by
     * doCleanResource.
     */
    private PlayerCallback callback;
    /**
     * Gate for TIME_UPDATE. It is false from seekTo until SEEK_END, during buffering, after
     * PLAY_END and before PLAY_START.
     */
    private boolean shouldUpdateTime = false;
    /**
     * Lower bound, in the player's time units, that a reported time must reach before it is
     * forwarded; -1 means none.
     */
    private long seekToTime = -1;

    private static final int DEFAULT_WHAT_SNAPSHOT = 100;

    /**
     * Bound to the main looper, so the snapshot timeout is delivered on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 26265, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case DEFAULT_WHAT_SNAPSHOT:
                    if (ZybVideoController.this.callback != null) {
                        ZybVideoController.this.callback.onError(PlayerCallback.ErrorType.ERROR_TIME_OUT, "截图失败，超时");
                        ZybVideoController.this.callback = null;
                    }
                    // Removing by what also discards any other queued snapshot timeouts.
                    ZybVideoController.this.handler.removeMessages(DEFAULT_WHAT_SNAPSHOT);
                    break;
            }
        }
    };

    /**
     * Only stores the containers and fetches the player. No id is allocated here, so every guarded
     * call returns early until setVideoConfig runs, because config is null and playState is NONE.
     */
    public ZybVideoController(UnionPlayerView mainContainer, UnionPlayerView subContainer) {
        this.mainContainer = mainContainer;
        this.subContainer = subContainer;
        tag += "-1";
        player = ZybPlayer.getInstance();
        PlayerLog.DebugLog.e(tag, "ZybVideoController create");
    }

    @Override
    public void setPlayUrls(String[] urls, int index) {

    }

    @Override
    public void setVideoConfig(PlayerConfig2 config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 26236, new Class[]{PlayerConfig2.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "setVideoConfig，config = " + config);
        // A controller that was already configured is torn down first. This must happen before the
        // assignment below, because doCleanResource sets config to null.
        if (this.playState != PlayState.INIT && this.playState != PlayState.NONE) {
            doCleanResource();
        }

        this.config = config;
        playerId = player.distributePlayer();
        if (playerId < 0) {
            playerId = -1;
            PlayerLog.e("初始化播放器实例失败");
        }
        // A failed allocation leaves playState NONE, so the checkState below returns early. In
        // that case config is stored but no views are added.
        playState = playerId == -1 ? PlayState.NONE : PlayState.INIT;
        PlayerLog.DebugLog.e(tag, "创建播放器实例，playerId = " + playerId);

        if (!checkState()) {
            return;
        }

        // The dispatcher is attached before the views and the optional prepare, so that events
        // raised by prepare have somewhere to go.
        player.setPlayerListener(playerId, eventDispatcher);
        eventDispatcher.register(playerId);

        mainPlayerView = new ZybPlayerView(mainContainer.getContext());
        mainPlayerView.setZOrderMediaOverlay(true);
        addViewWithPadding(mainContainer, mainPlayerView, config.getMainPadding());

        // In dual mode both views are passed to the player together and each gets the scale type.
        // The sub view is created with the main view's context.
        if (config.isDualPlayer()) {
            subPlayerView = new ZybPlayerView(mainPlayerView.getContext());
            addViewWithPadding(subContainer, subPlayerView, config.getSubPadding());
            player.setOuterCorpRender(playerId, true, true, mainPlayerView, subPlayerView);

            updateScaleType(mainPlayerView);
            updateScaleType(subPlayerView);
        } else {
            player.setOuterRender(playerId, true, mainPlayerView);
            updateScaleType(mainPlayerView);
        }


        // When isNeedPrepare is set, prepare happens here and startPlay later only plays.
        // Otherwise startPlay prepares and plays in a single call.
        if (config.isNeedPrepare) {
            PlayerLog.DebugLog.e(tag, "setVideoConfig，isNeedPrepare is true, do prepare");
            doPrepare();
        }
        // RUNNING is set without waiting for PREPARE_COMPLETE.
        playState = PlayState.RUNNING;
    }

    /**
     * Only SCALE_TO_CROPPING maps to aspect fill; any other scale type, or a null config, gives
     * aspect fit.
     */
    private void updateScaleType(ZybPlayerView playerView) {
        if (PatchProxy.proxy(new Object[]{playerView}, this, changeQuickRedirect, false, 26237, new Class[]{ZybPlayerView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (config != null && config.scaleType == ScaleType.SCALE_TO_CROPPING) {
            playerView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        } else {
            playerView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
    }

    /**
     * The inset values go to the view's render setters one by one: left to X, top to Y, right to
     * setRenderWith and bottom to setRenderHeight. With null padding the render values are left
     * unchanged. The view itself always fills the container, centered.
     */
    private void addViewWithPadding(UnionPlayerView container, ZybPlayerView playerView, PlayerPadding.Insets padding) {
        if (PatchProxy.proxy(new Object[]{container, playerView, padding}, this, changeQuickRedirect, false, 26238, new Class[]{UnionPlayerView.class, ZybPlayerView.class, PlayerPadding.Insets.class}, Void.TYPE).isSupported) {
            return;
        }
        if (padding != null) {
            playerView.setRenderX(padding.left);
            playerView.setRenderY(padding.top);
            playerView.setRenderWith(padding.right);
            playerView.setRenderHeight(padding.bottom);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(playerView, params);
    }

    @Override
    public void addPlayerListener(PlayerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 26239, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "addVideoListener = " + listener.getClass().getName());
        listeners.add(listener);
    }

    @Override
    public void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "startPlay");
        if (!checkState()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PLAY);
        }

        if (config.isNeedPrepare) {
            PlayerLog.DebugLog.e(tag, "isNeedPrepare is true, do play");
            doPlay();
        } else {
            PlayerLog.DebugLog.e(tag, "isNeedPrepare is false, do prepareAndPlay");
            doPrepareAndPlay();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "pause");
        if (!checkState()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.PAUSE);
        }
        player.pause(playerId);
    }

    /**
     * 隐藏视频View
     */
    @Override
    public void invisiblePlayViewByPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainPlayerView != null) {
            PlayerLog.DebugLog.e(tag, "invisiblePlayViewByPause," + "mainPlayerView" + mainPlayerView.hashCode());
        }
        if (mainContainer != null) {
            int childCount = mainContainer.getChildCount();
            PlayerLog.DebugLog.e(tag, "invisiblePlayViewByPause," + "childCount" + childCount);
            for (int i = 0; i < childCount; i++) {
                View view = mainContainer.getChildAt(i);
                if (view != null) {
                    if (view instanceof SurfaceView) {
                        PlayerLog.DebugLog.e(tag, "invisiblePlayViewByPause," + "child" + i + "," + "hashCode:" + view.hashCode());
                    }
                }
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 26243, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "seekTo position = " + position);
        if (!checkState()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.SEEK);
        }
        // When timeInSeconds is set the value is scaled by 1000 before it reaches the player, so
        // 5 becomes 5000; milliseconds go through as they are. seekToTime keeps the value the
        // player got, so checkTimeUpdate compares in the player's units.
        if (config.timeInSeconds) {
            position *= 1000;
        }
        PlayerLog.DebugLog.e(tag, "seekTo convert position = " + position);
        player.seekToEx(playerId, position);
        shouldUpdateTime = false;
        seekToTime = position;
    }

    /**
     * 显示视频View
     */
    @Override
    public void visiblePlayViewByResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainContainer != null) {
            int childCount = mainContainer.getChildCount();
            PlayerLog.DebugLog.e(tag, "visiblePlayViewByResume," + "childCount=" + childCount);
            boolean videoViewBeginVisibility = false;
            //只设置最后一个videoview可见
            for (int i = childCount - 1; i >= 0; i--) {
                View view = mainContainer.getChildAt(i);
                if (view instanceof SurfaceView) {
                    PlayerLog.DebugLog.e(tag, "visiblePlayViewByResume," + "child" + i + "," + "hashCode:" + view.hashCode());

                    if (!videoViewBeginVisibility) {
                        view.setVisibility(View.VISIBLE);
                        videoViewBeginVisibility = true;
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
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "resume");
        if (!checkState()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onAction(PlayerAction.RESUME);
        }
        player.resume(playerId);
    }

    @Override
    public void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "stop play");
        if (!checkState()) {
            return;
        }
        player.stop(playerId);
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 26247, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "setPlaySpeed speed = " + speed);
        if (!checkState()) {
            return;
        }
        player.setPlaySpeed(playerId, speed);
    }

    @Override
    public void setStreamDefinition(ZmsEngineStreamDefinition definition) {

    }

    @Override
    public void setLooping(boolean loop) {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26249, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result);
        }
        if (!checkState()) {
            return false;
        }
        boolean isPlaying = player.getStatus(playerId) == PlayerState.ZybPlayerState.ZybPlayerStatePlaying ? true : false;
        PlayerLog.DebugLog.e(tag, "get isPlaying = " + isPlaying);

        return isPlaying;
    }

    @Override
    public void snapshot(String path, PlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, this, changeQuickRedirect, false, 26250, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            PlayerLog.DebugLog.e(tag, "snapshot callback is null");
            return;
        }
        if (this.callback != null) {
            callback.onError(PlayerCallback.ErrorType.ERROR_TOO_FREQUENT, "截图失败，调用太频繁");
            return;
        }
        PlayerLog.DebugLog.e(tag, "snapshot savePath = " + path);
        this.callback = callback;


        // A throwing capture is only logged. The caller then learns the outcome from the timeout
        // error after 2000 ms.
        try {
            player.takeCapture(playerId, path);
        } catch (Exception e) {
            PlayerLog.DebugLog.e(tag, "snapshot exception", e);
        }

        // 2s 超时
        Message message = Message.obtain();
        message.what = DEFAULT_WHAT_SNAPSHOT;
        handler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void muteAudio(boolean isMute) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26251, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "muteAudio = " + isMute);
        if (!checkState()) {
            return;
        }
        player.muteAudio(playerId, isMute);
    }

    @Override
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26252, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result);
        }
        if (!checkState()) {
            return 0;
        }
        long duration = player.getDuration(playerId);
        if (config.timeInSeconds) {
            duration /= 1000;
        }
        PlayerLog.DebugLog.e(tag, "getDuration = " + duration);
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26253, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result);
        }
        if (!checkState()) {
            return 0;
        }
        long position = player.getCurrentPositionEx(playerId);
        if (config.timeInSeconds) {
            position /= 1000;
        }
        PlayerLog.DebugLog.e(tag, "getCurrentPosition = " + position);
        return position;
    }

    @Override
    public long getBufferProgress() {
        return 0;
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "player release");
        doCleanResource();
        listeners.clear();
        player = null;
        eventDispatcher = null;
        handler = null;
        mainContainer = null;
        subContainer = null;
    }


    /**
     * playerId is not tested directly; setVideoConfig leaves playState NONE whenever the id is -1,
     * so the NONE test covers it.
     */
    private boolean checkState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26257, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result);
        }
        if (player == null || playState == PlayState.NONE || config == null) {
            PlayerLog.DebugLog.e(tag, "inner check error, not init");
            return false;
        }
        return true;
    }

    private void doPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both prepare paths take url and headers from config and build fresh options, which also
        // resets seekToTime.
        player.prepare(playerId, config.url, null, config.headers, createPlayerOptions());
    }

    private void doPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.play(playerId);
    }

    private void doPrepareAndPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.PrepareAndPlay(playerId, config.url, null, config.headers, createPlayerOptions());
    }

    /**
     * Called by both prepare paths. Besides building the options, it resets seekToTime, which
     * discards any seek target still pending. The stream is marked as not live, and
     * config.tagSource must be non-null.
     */
    private PlayerOptions createPlayerOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26261, new Class[0], PlayerOptions.class);
        if (result.isSupported) {
            return ((PlayerOptions) result.result);
        }
        PlayerOptions playerOptions = new PlayerOptions();
        playerOptions.setClock(true);
        playerOptions.setLive(false);
        playerOptions.setMediaCodecUsable(config.mediaCodecUsable);
        playerOptions.setTag(config.tagSource.getTag());
        playerOptions.setLiveRoomId(config.liveRoomId + "");
        if (config.timeInSeconds) {
            //毫秒->秒
            playerOptions.setStartPos(config.startPosition / 1000);
        } else {
            playerOptions.setStartPos(config.startPosition);
        }
        // time updates below this value are skipped by checkTimeUpdate
        seekToTime = 1;
        PlayerLog.DebugLog.e(tag, "PlayerOptions, startPos =  " + playerOptions.getStartPos() + ", hard = " + playerOptions.getMediaCodecUsable());
        return playerOptions;
    }

    /**
     * Resets all per-config state so that setVideoConfig can run again, while listeners are kept.
     * The dispatcher is released and the player's listener cleared before the instance is stopped
     * and released.
     */
    private void doCleanResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerLog.DebugLog.e(tag, "cleanResource");
        if (eventDispatcher != null) {
            eventDispatcher.release();
        }
        if (player != null && playerId != -1) {
            player.setPlayerListener(playerId, null);
            player.stop(playerId);
            player.release(playerId);
        }

        playState = PlayState.NONE;
        config = null;
        callback = null;
        shouldUpdateTime = false;
        seekToTime = -1;

        if (handler != null) {
            // This also drops a pending snapshot timeout. Because callback is already null, an
            // in-flight snapshot gets no result at all.
            handler.removeCallbacksAndMessages(null);
        }
        if (mainContainer != null) {
            // Views are detached from their containers before being released.
            mainContainer.removeAllViews();
        }
        if (subContainer != null) {
            subContainer.removeAllViews();
        }
        if (subPlayerView != null) {
            subPlayerView.release();
            subPlayerView = null;
        }
        if (mainPlayerView != null) {
            mainPlayerView.release();
            mainPlayerView = null;
        }
    }

    public enum PlayState {
        NONE,// clean，播放器实例销毁；
        INIT,// 播放器实例创建完毕,即setConfig

        /**
         * Set once setVideoConfig completes with a valid id.
         */
        RUNNING,
        STOP;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
