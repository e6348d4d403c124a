/*
 * Shows entry animations at the top of the course view: the user's own is tried once at
 * construction, and other users' arrive from the signal handler through onSignal. A READY,
 * PLAYING, INTERVAL state machine lets only one animation run at a time. showAnimation drops
 * anything that arrives outside READY, setVisible receives the view's result, and startInterval
 * holds INTERVAL for the configured number of seconds before going back to READY. Other users'
 * animations are counted per room, including ones blocked by a showing interaction, and once the
 * configured limit is reached further signals are dropped.
 */
package com.dradenor.yike.mvp.plugin.entryanim

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom
import com.baidu.homework.livecommon.config.DeviceConfig
import com.baidu.homework.livecommon.config.DeviceRecommendType
import com.baidu.homework.livecommon.util.DensityUtil
import com.syronix.model.ChatControllerBarModel
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.plugin.entryanim.cache.EntryAnimCounter
import com.dradenor.yike.mvp.plugin.entryanim.log.EntryAnimLog
import com.dradenor.yike.mvp.plugin.entryanim.signal.EntryAnimSignalBean
import com.dradenor.yike.mvp.plugin.entryanim.signal.EntryAnimSignalHandler
import com.dradenor.yike.mvp.plugin.entryanim.view.EntryAnimConfig
import com.dradenor.yike.mvp.plugin.entryanim.view.EntryAnimView

/**
 * 入场动效
 * 播放自己的入场动效及信令下发的他人入场动效，每次播放后进入间隔
 */
class EntryAnimComponentServiceImpl(
    host: ComponentHost?,
    private val activity: FragmentActivity?,
    private val mCourseView: ViewGroup,
    private val userStatusManager: UserStatusManager,
    private val enterAnimation: TeachingInitroom.AppConfig.EnterAnimation,
    private val roomId: Long //房间号
) : AbsComponentServiceV2(host), EntryAnimView2, EntryAnimSignalHandler.EntryAnimCallback {
    /**
     * Created on the first showAnimation call and reused for every later animation.
     */
    private var animView: EntryAnimView? = null

    private var signalController: EntryAnimSignalHandler? = null

    enum class PlayState { READY, PLAYING, INTERVAL }

    private var playState = PlayState.READY
        set(value) {
            field = value
            EntryAnimLog.logger.i("[入场动效]", "状态变更: $value")
        }
    /**
     * True while the running animation is the user's own; startInterval reads it so that only
     * other users' animations count toward the room limit.
     */
    private var ownPlaying = false

    /**
     * Compared against NOT_RECOMMEND in onSignal to fall back from Lottie to an image for
     * signalled animations.
     */
    private var deviceType: Int = DeviceRecommendType.NORMAL.feTypeVal

    /**
     * Mirrors the chat controller bar LiveData; both play paths check it before building a config.
     */
    private var interactShowing = false

    init {
        with(EntryAnimLog.instance) {
            logger.i("[入场动效]", "init 最大次数${enterAnimation.displayStrategy.limit},间隔${enterAnimation.displayStrategy.interval}")
        }
        deviceType = DeviceConfig.getRecommendTypeVal()
        // The handler is registered before the own animation is attempted and is unregistered in
        // onDestroy.
        initSignalController()
        ChatControllerBarModel.getInstance(activity as FragmentActivity).ChatControllerBarGetData().observe(activity as FragmentActivity) { show ->
            interactShowing = show
        }
        playSelfEntry()

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters the handler and clears the field, so a second onDestroy call finds null and
        // does nothing.
        signalController?.let {
            unregisterSignal(it)
            signalController = null
        }
    }

    // visible 为 true 表示播放失败，否则表示播放结束
    override fun setVisible(visible: Boolean) {
        // A failure goes straight back to READY without an interval or a count, so the next
        // animation can play at once; a normal end goes through startInterval.
        if (visible) {
            EntryAnimLog.logger.i("[入场动效]", "播放失败")
            playState = PlayState.READY
        } else {
            EntryAnimLog.logger.i("[入场动效]", "播放结束")
            startInterval()
        }
    }

    private fun initSignalController() {
        signalController = EntryAnimSignalHandler(this, userStatusManager)
        signalController?.let {
            registerSignal(it)
        }
    }

    override fun onSignal(bean: EntryAnimSignalBean) {
        // 当本次用户学生命中最大次数，直接抛弃本次入场动效信令
        if (EntryAnimCounter.instance.hasReachedLimit(roomId.toString(), enterAnimation.displayStrategy.limit)) {
            EntryAnimLog.logger.i("[入场动效]", "达到最大次数 丢弃数据")
            return
        }
        // 若互动正在展示，不播放本次信令，计数并进入间隔
        if (interactShowing) {
            EntryAnimLog.logger.i("[入场动效]", "互动展示中过滤 计数并进入间隔")
            // Counted as another user's animation only when nothing is playing or in its interval
            // (READY), so such a blocked signal still uses up one of the room's allowed plays.
            if (playState == PlayState.READY) {
                ownPlaying = false
                startInterval()
            }
            return
        }
        val config = EntryAnimConfig()
        config.lottieUrl = bean.urls.json
        config.jsonUrl = bean.urls.png
        config.title = bean.displayText.prefix
        config.subtitle = bean.displayText.suffix
        config.imageUrl = bean.studentNickname
        config.delayMillis = bean.pid
        config.durationMillis = roomId
        // Lottie is used only when the device type is not NOT_RECOMMEND and a JSON URL is present;
        // otherwise the image type is used.
        if (deviceType != DeviceRecommendType.NOT_RECOMMEND.feTypeVal && bean.urls.json.isNotEmpty()) {
            config.type = EntryAnimConfig.MediaType.LOT
        } else {
            config.type = EntryAnimConfig.MediaType.IMG
        }
        // Passing false means this animation is counted when it ends normally.
        showAnimation(config, false)
    }

    // 播放自己的入场动效
    private fun playSelfEntry() {
        // 自己无入场动效时直接退出
        if (enterAnimation.hasDecorate == 0) {
            EntryAnimLog.logger.i("[入场动效]", "无本人入场动效")
            return
        }
        // The own animation is not retried later; if an interaction is showing at construction, it
        // is skipped for good.
        if (interactShowing) {
            EntryAnimLog.logger.i("[入场动效]", "互动展示过滤 丢弃数据")
            return
        }
        EntryAnimLog.logger.i("[入场动效]", "播放自己入场")
        val config = EntryAnimConfig()
        config.lottieUrl = enterAnimation.urls.json
        config.jsonUrl = enterAnimation.urls.png
        config.title = enterAnimation.displayText.prefix
        config.subtitle = enterAnimation.displayText.suffix
        config.imageUrl = userStatusManager.getOwnUserInfo().nickName
        config.delayMillis = enterAnimation.pid
        config.durationMillis = roomId
        // Unlike signalled animations, the own animation ignores the device type: a JSON URL
        // always selects Lottie, and if both URLs are empty nothing is shown.
        if (enterAnimation.urls.json.isEmpty()) {
            config.type = EntryAnimConfig.MediaType.IMG
            if (enterAnimation.urls.png.isEmpty()) {
                EntryAnimLog.logger.i("[入场动效]", "my png is empty 无效数据")
                return
            }
        } else {
            config.type = EntryAnimConfig.MediaType.LOT
        }
        showAnimation(config, true)
    }

    // 播放动画
    private fun showAnimation(config: EntryAnimConfig, isOwn: Boolean) {
        if (animView == null) {
            animView = EntryAnimView(mCourseView.context)
        }
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.topMargin = DensityUtil.dp2px(16f)
        // The state is checked only after the params are built; an animation rejected here is
        // dropped, not queued.
        if (playState != PlayState.READY) {
            // 当前正在播放 或者 正在间隔中 丢弃新的动效数据
            EntryAnimLog.logger.i("[入场动效]", "前一个动效流程进行中，丢弃数据")
            return
        } else {
            EntryAnimLog.logger.i("[入场动效]", "开始加载流程")
            // ownPlaying is set only for an accepted animation, so a rejected call cannot change
            // the flag for the one already running.
            ownPlaying = isOwn
            playState = PlayState.PLAYING
            mCourseView.addView(animView, params)
            animView?.loadData(config)
        }
    }

    private fun startInterval() {
        // Own animations are never counted; one other-user animation adds 1 to this room's
        // counter.
        if (!ownPlaying) {
            EntryAnimCounter.instance.increment(roomId)
        }
        playState = PlayState.INTERVAL
        // If the activity is null or finishing, no reset is posted and the state stays INTERVAL,
        // which blocks all later animations.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // The interval is in seconds, so an interval of 5 becomes a 5000 ms delay; the
            // activity is checked again because it may finish during the wait.
            activity.window?.decorView?.postDelayed({
                if (!activity.isFinishing && !activity.isDestroyed) {
                    playState = PlayState.READY
                    EntryAnimLog.logger.i("[入场动效]", "间隔结束，重置状态为READY")
                }
            }, enterAnimation.displayStrategy.interval * 1000L)
        }
    }
}
