/*
 * Drives the video player for an AI lesson room and maps the PlayerControl calls onto it. On
 * construction it reads the saved progress and aspect ratio from the room info cache, builds a
 * player inside an aspect-ratio layout, and subscribes to room and player view models. Playback
 * begins only when pause() prepares and starts the player with a listener. That listener feeds
 * progress, seek, completion and interaction events to PlayerEvents, the directory and progress
 * trackers. The flags started, paused, interactFound and resumePending decide whether the pause
 * and resume paths act, and lifecycle callbacks and view-model observers both change them.
 */
package com.dradenor.course_ai.player

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.model.v1.InClassSkin
import com.baidu.homework.common.utils.NetworkUtils
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.process.EventProcessType
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.airclass.live.progresstrack.ProgressTrackManager
import com.syronix.common.logger.Logger
import com.syronix.player.layout.PlayerLayout
import com.syronix.player.layout.ScaleType
import com.syronix.player.controller.BasePlayer
import com.syronix.player.controller.PlayerEventListener
import com.syronix.player.controller.PlayerManager
import com.syronix.player.controller.config.PlayerConfig2
import com.syronix.player.render.UnionPlayerView
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.course_ai.player.api.PlayerControl
import com.dradenor.course_ai.player.api.PlayerEvents
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel
import com.dradenor.course_ai.player.widget.AspectRatioFrameLayout
import com.dradenor.course_ai.service.finish.FinishClassContract
import com.dradenor.course_ai.service.menu.AiMenuService
import com.dradenor.course_ai.signal.AiDirectoryManager
import com.dradenor.course_ai.signal.AiInteractManager
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import com.dradenor.yike.mvp.util.PlayerCacheConfig

/**
 * Expects host.context to be a LiveBaseActivity. The constructor parameters roomId and lessonId
 * select the cached room info, and container receives the loading overlay unless the refresh
 * variant is used.
 */
class AiPlayerService(
    controllerProvider: ComponentHost,
    private var roomId: Long,
    private var lessonId: Long,
    private var sessionId: Long,
    private val container: FrameLayout
) : AbsComponentService(controllerProvider), PlayerControl {

    private val logger = Logger("AiPlayerService", true)
    /**
     * Kept so that onFirstVideoOrAudio can reapply the chosen rate once playback has really begun.
     */
    private var speed = 1f
    private var player: BasePlayer? = null
    private var aspectLayout: AspectRatioFrameLayout? = null
    private var aspectRatio = 1f
    /**
     * Stays -1 until the first time update fetches a positive duration from the player, and is
     * then reused for every progress calculation.
     */
    private var durationMs = -1L
    private lateinit var videoInfo: LiveAiRoomInfo.VideoInfo
    /**
     * Despite its name, this only records that the first-frame network toast has been shown once.
     */
    private var seeking = false
    /**
     * In milliseconds. It starts from the cached progress, follows every time update, and returns
     * to 0 on completion, so a later pause() call prepares from the last known position.
     */
    private var startPosition = 0
    private var paused = false
    private var aiListener: PlayerEvents? = null
    private var playerConfig: PlayerLayout? = null
    /**
     * Set by the first frame and cleared in onDestroy. While it is false, setAutoPlay and stop do
     * nothing.
     */
    private var started = false
    private var interactPending = false
    private var loadingRoot: View? = null
    private var loadingView: SecureLottieAnimationView? = null
    private var menuService: AiMenuService? = null
    private var timeUpdateCount = 0
    /**
     * True while an in-video interaction is active. onSeekCompleted then skips resuming, and
     * onPause then marks resumePending.
     */
    private var interactFound = false
    /**
     * Makes the next stop() call return without resuming. The flag is cleared on that call whether
     * or not playback resumes.
     */
    private var resumePending = false

    /**
     * A true room status pauses playback. This observer is registered with observeForever, so
     * onDestroy has to remove it by hand.
     */
    private val roomObserver = Observer<Boolean> { onRoomSwitched ->
        if (onRoomSwitched == true) {
            setAutoPlay(false)
        }
    }

    /**
     * The cast throws if the host context is not a LiveBaseActivity.
     */
    fun getActivity(): FragmentActivity {
        return host.context as LiveBaseActivity
    }

    init {
        // The order matters: initPlayer reads the aspectRatio that loadVideoInfo sets, and the
        // observers need the player to exist.
        loadVideoInfo()
        initPlayer()
        observeViewModels()
        aiListener = ComponentServices.ServiceLocator.instance().getService<PlayerEvents>(PlayerEvents::class.java)
    }

    private fun loadVideoInfo() {
        videoInfo = LiveAiRoomInfoCache.get(roomId, lessonId).videoInfo

        // Converts cached progress in seconds to milliseconds. For example, a progress of 75 gives
        // a start position of 75000.
        startPosition = videoInfo.currentVideoProgress.toInt() * 1000
        logger.e("", "进教室初始化数据 = $startPosition")
        aspectRatio = PlayerHelper.parseAspectRatio(videoInfo.transparentJson)
        // The player layout is always parsed from this fixed string, not taken from the room data.
        playerConfig = PlayerLayout.parse("{\"lecture_rect\":\"0,0,0,0\",\"teacher_rect\":\"0,0,0,0\",\"type\":1}")
    }

    private fun initPlayer() {
        aspectLayout = AspectRatioFrameLayout(host.context)

        aspectLayout!!.setAspectRatio(aspectRatio)

        // Loads the cache configuration once if it has not been loaded yet, before asking whether
        // caching applies.
        if (PlayerCacheConfig.configJson == null) {
            PlayerCacheConfig.loadConfig()
        }
        val usePlayerCache = PlayerCacheConfig.shouldUsePlayerCache(AppContextHolder.getContext())
        logger.e("", "AI课是否开启播放器缓存=  $usePlayerCache")

        // The aspect-ratio layout is passed as the render view, so getPlayerView returns this same
        // layout.
        player = PlayerManager.instance().createPlayer(aspectLayout as UnionPlayerView?, null, true, usePlayerCache)
    }

    private fun observeViewModels() {
        val roomVm = ViewModelProviders.of(getActivity()).get(LivingRoomViewModel::class.java)
        roomVm.roomStatus.observeForever(roomObserver)

        // Any emitted value shows the loading overlay. The Boolean value itself is ignored.
        AiPlayerViewModel.get(getActivity()).getLoading().observe(getActivity()) { aBoolean ->
            showVideoLoading()
        }

        // Any emission ends the interaction state, clears a pending skip, and resumes playback
        // unless the position already equals the duration, which would mean playback has finished.
        AiPlayerViewModel.get(getActivity()).getControlsVisible().observe(getActivity()) { aBoolean ->
            interactFound = false
            resumePending = false
            if (getDuration() != getCurrentPosition()) {
                stop()
            }
            logger.i( "", "互动题结束view model 监听")

        }
    }

    override fun showVideoLoading(isRefresh: Boolean) {
        logger.i("", "ai showDefinitionLoading")
        // Inflates the overlay only once. While one is attached, further calls do nothing until
        // removeVideoLoading clears loadingRoot.
        if (loadingRoot == null) {
            val inflater = LayoutInflater.from(host.context)
            loadingRoot = inflater.inflate(R.layout.course_arch_video_loading, null)
            loadingView = loadingRoot?.findViewById<SecureLottieAnimationView>(R.id.loading_view)
            // A large repeat count keeps the animation looping for as long as the overlay is
            // shown.
            loadingView?.setRepeatCount(9999)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The refresh variant covers the whole window through the decor view. Otherwise only
            // the player container is covered. removeVideoLoading must receive the same flag so
            // that it removes the overlay from the same parent.
            if (isRefresh) {
                (getActivity().window.decorView as ViewGroup).addView(loadingRoot, layoutParams)
            } else {
                container.addView(loadingRoot, layoutParams)
            }
            applyLoadingSkin()
        }
    }

    /**
     * Changes the overlay's background and animation only when the in-class skin defines a
     * topic-loading section. With no skin, or no such section, the inflated defaults stay.
     */
    private fun applyLoadingSkin() {
        val skin: InClassSkin? = ChangeSkinUtil.getInClassSkin()
        val topicLoading: InClassSkin.TopicLoading? = skin?.topicLoading
        if (topicLoading == null) {
            return
        }

        val skinPath: String = ChangeSkinUtil.loadInClassSkinPath()
        if (!TextUtils.isEmpty(topicLoading.loadingBgColor)) {
            try {
                ChangeSkinUtil.setViewStateBackground(
                    loadingRoot, topicLoading.loadingBgColor,
                    "",
                    "",
                    "",
                    "", -1f
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // If applying the background color fails, the method returns here, so the skin
                // animation is skipped as well.
                return
            }
        }

        val loadingView: SecureLottieAnimationView? =
            loadingRoot?.findViewById<SecureLottieAnimationView>(R.id.loading_view)
        if (!TextUtils.isEmpty(topicLoading.loadingLottie)) {
            // Reads the animation JSON named by the skin from the skin directory. An empty result
            // keeps the default animation.
            val loadingJson: String? = ChangeSkinUtil.readFileContent(skinPath, topicLoading.loadingLottie)
            if (!TextUtils.isEmpty(loadingJson)) {
                try {
                    loadingView?.setImageAssetsFolder("images")
                    loadingView?.setAnimationFromJson(loadingJson, "loadingLot")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun removeVideoLoading(isRefresh: Boolean) {
        if (loadingRoot == null) {
            return
        }
        logger.i("", "ai removeDefinitionLoading")
        // Stops the looping animation before the view is detached and dropped.
        loadingView?.cancelAnimation()
        if (isRefresh) {
            (getActivity().window.decorView as ViewGroup).removeView(loadingRoot)
        } else {
            container.removeView(loadingRoot)
        }
        loadingView = null
        loadingRoot = null
    }

    override fun isPlaying(): Boolean {
        // Reports whether the loading overlay is attached, not the player's own state.
        return loadingRoot != null
    }

    override fun setPlaylist(playlist: Array<String?>?, startIndex: Long) {
        player?.setPlaylist(playlist, startIndex.toInt())
    }

    override fun pause() {
        logger.e("", "startPlay = $startPosition")

        // Each call builds a fresh configuration from the current startPosition, then prepares,
        // attaches a listener and starts the player. Despite its name, this method is what begins
        // playback.
        val builder = PlayerConfig2.Builder("")
            .setLayout(playerConfig)
            .setScaleType(ScaleType.SCALE_TO_CROPPING)
            .setLooping(false)
            .setStartPosition(startPosition)
            .setUid(LiveContext.getInstance().getUid())
            .setSessionId(sessionId)
            .setAutoPlay(true)
            .setLiveMode(false)
            .setCacheKey(AiDefinitionManager.buildKey(roomId, lessonId, ""))
            .setSignalTimes(PlayerHelper.getSignalTimes())
            .setPreload(true)
            .setBufferMs(500)

        player?.prepare(builder.build())
        player?.addListener(object : PlayerEventListener() {
            override fun onFirstVideoOrAudio() {
                super.onFirstVideoOrAudio()
                logger.i("", "ai onFirstVideoOrAudio")
                // seeking is false only until the first frame, so the mobile-data toast appears at
                // most once per service.
                if (!seeking) {
                    if (NetworkUtils.isNetworkConnected() && !NetworkUtils.isWifi()) {
                        ToastUtil.showToast(R.string.living_model_play_network_tip)
                    }
                    seeking = true
                }
                removeVideoLoading()
                started = true
                // Honors a pause that was requested before the first frame. That earlier
                // setAutoPlay call was ignored because started was still false.
                if (paused) {
                    setAutoPlay(false)
                }
                player?.setSpeed(speed)
                EnterRoomStatistics.logEvent(roomId, lessonId, 1, "进教室播放首帧成功")
                EventTracker2.track(LiveStatEvents.playSuccessRateFirstFrame)
                EventTracker2.track(EventProcessType.playFirstFrame)

                aiListener?.onFirstFrame(getDuration())
                aiListener?.onPrepared()

                // Positions are reported in whole seconds. For example, 75400 ms becomes 75.
                ProgressTrackManager.instance().report((getCurrentPosition() / 1000).toInt())
                ProgressTrackManager.instance()
                    .report((getCurrentPosition() / 1000).toInt(), (getDuration() / 1000).toInt())
            }

            override fun onError(extra: Int, msg: String?) {
                super.onError(extra, msg)
                // Playback errors pause the player, but only if a first frame has already arrived.
                interactPending = true
                setAutoPlay(false)
                EventTracker2.track(LiveStatEvents.playSuccessRatePlayError, "errorCode", extra.toString() + "")
            }

            override fun onTimeUpdate(currentPosition: Long, forceRefresh: Boolean) {
                super.onTimeUpdate(currentPosition, forceRefresh)
                if (menuService == null) {
                    menuService = ComponentServices.ServiceLocator.instance().getService<AiMenuService>(
                        AiMenuService::class.java)
                }
                // Refreshes the directory for the current position on every tick.
                AiDirectoryManager.INSTANCE.getDirectoryList(currentPosition, 0, "timeUpdate")

                startPosition = currentPosition.toInt()
                // Logs the position only on every tenth tick to limit log volume.
                if (++timeUpdateCount >= 10) {
                    timeUpdateCount = 0
                    logger.e("", " onTimeUpdate startPos=  $startPosition")
                }

                // The duration is fetched on the first tick and on every later tick while it is
                // still zero or negative.
                if (durationMs <= 0) {
                    durationMs = getDuration()
                    logger.e("", " durationAllMS=  $durationMs")
                }
                // progress scaled to 0..1000
                val progress = ((currentPosition * 1.0f / durationMs) * 1000).toInt()

                aiListener?.setPlayMode(progress)
                // The position is forwarded through setTotalDuration only while it does not exceed
                // the cached duration.
                if (currentPosition <= durationMs) {
                    aiListener?.setTotalDuration(currentPosition)
                }
                ProgressTrackManager.instance().report((currentPosition / 1000).toInt(), (durationMs / 1000).toInt())
            }

            override fun onSeekProgress(seekPosition: Long) {
                // progress scaled to 0..1000
                val progress = ((seekPosition * 1.0f / durationMs) * 1000).toInt()
                aiListener?.setRepeatCount(progress)
            }

            override fun onCompleted() {
                super.onCompleted()
                logger.e("", " ai player service onCompleted")
                // Resets the start position so that a later prepare starts from the beginning of
                // the video.
                startPosition = 0
                setAutoPlay(false)

                val component = ComponentServices.ServiceLocator.instance()
                    .getService<FinishClassContract>(FinishClassContract::class.java)
                component?.show()
                // The -1 first argument marks this report as the end of playback.
                ProgressTrackManager.instance()
                    .report(-1, (getCurrentPosition() / 1000).toInt(), "播放完毕")
            }

            override fun onSeekCompleted() {
                super.onSeekCompleted()
                logger.e("", "ai player service onSeekCompleted")
                // Clears the overlay that seekTo showed, then resumes unless an interaction is
                // active.
                removeVideoLoading()

                if (!interactFound) {
                    stop()
                }
            }

            override fun onAiInteractFind(position: Long) {
                super.onAiInteractFind(position)
                logger.e("", " onAiInteractFind position  $position")
                AiInteractManager.dispatchFromPlayer(position)

                // Notifies the listener through onError, marks the interaction active, unmutes,
                // and sets the fullscreen and speed-dismiss view-model values.
                aiListener?.onError()
                interactFound = true
                setMuted(false)
                AiPlayerViewModel.get(getActivity()).getFullscreen().value = true
                AiPlayerViewModel.get(getActivity()).getSpeedDismiss().value = true
            }
        })
        player?.start()
        EventTracker2.track(LiveStatEvents.playSuccessRateStart)
    }

    /**
     * Does not start playback. It only notifies the listener and marks an interaction as found, as
     * the player callback does.
     */
    override fun play() {
        logger.e("", "ai player deal interactFind")
        aiListener?.onError()
        interactFound = true
    }

    /**
     * Pauses whatever the argument is, and only after the first frame. It sets paused, which
     * onFirstVideoOrAudio and togglePlayPause read, and sets the fullscreen value to true.
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        if (!started) {
            return
        }
        paused = true
        player?.pause()
        AiPlayerViewModel.get(getActivity()).getFullscreen().value = true
        logger.e("", " ai player service pause")
    }

    override fun stop() {
        // Resumes unless nothing has played yet or a skip is pending. For example, onPause during
        // an interaction sets resumePending, so the next onResume consumes the flag and leaves the
        // player paused.
        if (!started || resumePending) {
            resumePending = false
            logger.e("", " ai player service resume not execute $resumePending")
            return
        }
        resumePending = false
        paused = false
        player?.resume()
        AiPlayerViewModel.get(getActivity()).getFullscreen().value = false
        logger.e("", " ai player service resume")
    }

    /**
     * Pauses when the player is ready. Otherwise it tries to resume through stop().
     */
    override fun release() {
        if (isReady()) {
            setAutoPlay(false)
        } else {
            stop()
        }
    }

    override fun isReady(): Boolean {
        return player?.isReady() == true
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        player?.setSpeed(speed)
    }

    override fun getDuration(): Long {
        // Returns 0 before a player exists.
        return player?.getDuration() ?: 0
    }

    override fun getCurrentPosition(): Long {
        return player?.getCurrentPosition() ?: 0
    }

    override fun setMuted(mute: Boolean) {
        player?.setMuted(mute)
        logger.e("", "是否静音= $mute")
    }

    override fun setFullScreen(isFullScreen: Boolean) {
        // Shares the interaction flag, so passing true stops onSeekCompleted from resuming. Any
        // call also clears a pending skip.
        interactFound = isFullScreen
        resumePending = false
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
        // The overlay stays up until onSeekCompleted or the first frame removes it.
        showVideoLoading()
        logger.e("", " seekTo==  $position ")
    }

    override fun reset() {
        seekTo(0)
    }

    override fun togglePlayPause() {
        // paused flips only through setAutoPlay and stop, so this calls whichever one undoes the
        // last change.
        if (paused) stop() else setAutoPlay(false)
    }

    override fun getPlayerView(): UnionPlayerView? {
        return aspectLayout as UnionPlayerView?
    }

    override fun setAutoRotate(autoRotate: Boolean) {
        // Hides the container and every SurfaceView child of the player layout when autoRotate is
        // true. The else branch makes them visible again.
        if (autoRotate) {
            container.visibility = View.INVISIBLE
            if (aspectLayout != null) {
                for (i in 0 until aspectLayout!!.childCount) {
                    val view = aspectLayout!!.getChildAt(i)
                    if (view is SurfaceView) {
                        view.visibility = View.GONE
                    }

                }
            }
        } else {
            container.visibility = View.VISIBLE
            if (aspectLayout != null) {
                for (i in 0 until aspectLayout!!.childCount) {
                    val view = aspectLayout!!.getChildAt(i)
                    if (view is SurfaceView) {
                        view.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun addEventListener(listener: PlayerEventListener) {
        player?.addListener(listener)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // An active interaction, or a player that is not ready, makes the following onResume keep
        // the player paused.
        if (interactFound || !isReady()) {
            resumePending = true
        }
        setAutoPlay(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        stop()
    }

    /**
     * Releases the player and clears the flags, so later setAutoPlay or stop calls do nothing. It
     * then removes the observer that observeForever registered.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        player?.release()
        seeking = false
        interactPending = false
        paused = false
        started = false

        val roomVm = ViewModelProviders.of(host.context as LiveBaseActivity).get(LivingRoomViewModel::class.java)
        roomVm.roomStatus.removeObserver(roomObserver)
    }
}
