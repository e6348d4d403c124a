/*
 * Builds and drives a bottom-docked microphone panel for a speaking session. The constructor
 * inflates the panel, resizes its background on small screens and observes a shared LiveData, so
 * the panel appears whenever the mic-show flag turns true. Either that observer or showMic reveals
 * the panel, picks the mic visuals by audio permission and posts a 2-second task that hides the
 * top icon and text. After that, onSoundLevelChanged starts the flower Lottie animation on loud
 * samples and schedules its removal 500 ms after quiet ones. All timers share one main-thread
 * Handler, and each scheduling call first removes its own pending runnable, so at most one copy of
 * each is queued.
 */
package com.dradenor.yike.mvp.schoolspeak

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.common.logger.Logger
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import kotlin.math.max

class PrimaryBookSpeakMicContainer(
    userStatusManager: UserStatusManager,
    private val activity: Activity,
    private val container: FrameLayout,
    private val sessionId: Long,
    private val groupId: Long
) {
    var speakEnabled: Boolean = true

    private val logger = Logger("PrimaryBookSpeakMicContainer", true)

    private var soundThreshold = BigReaderStateUtil.getDefaultRatio()

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Refreshed on every showMicByPermission call; while it is false, onSoundLevelChanged ignores
     * every sound level.
     */
    var hasAudioPermission = false

    val topMicIcon: ImageView
    val topMicText: TextView

    val bgView: ImageView/*话筒背景*/
    private val handAnimation: SecureLottieAnimationView/*撒花动画*/
    val topMicContainer: View/*话筒和字容器*/

    private var micWidth: Int = 130
    private var micHeight: Int = 85
    private var micBottomMargin: Int = 75
    private var isSmallScreen: Boolean = false

    val micView: View
    private val micController: PrimarySpeakLottieView

    private var isPrimaryMode: Boolean = false

    /**
     * Hides only the icon and text, leaving the panel and background up; once the icon is gone,
     * onSoundLevelChanged stops skipping samples.
     */
    private val hideRunnable = Runnable {
        hideTopMic()
    }

    private val hideFlowerRunnable = Runnable {
        hideFlowerAnimation()
    }


    init {
        val inflate = LayoutInflater.from(activity).inflate(2131559620, null)
        micView = inflate
        // 初始化micController
        micController = PrimarySpeakLottieView(activity, container)
        isSmallScreen = DensityUtil.isSmallScreen(activity)
        isPrimaryMode = BigReaderStateUtil.INSTANCE.isLiveDisabledSecondary(sessionId,groupId)

        // 初始化麦克风容器尺寸
        micHeight = DensityUtil.dp2px(215f)
        micBottomMargin = DensityUtil.dp2px(73f)
        micWidth = DensityUtil.dp2px(130f)

        // These values replace the defaults just computed, and only bgView's size uses them below.
        if(isSmallScreen){
            // 小屏需要适配
            micHeight = DensityUtil.dp2px(127.5f)
            micBottomMargin = DensityUtil.dp2px(116f)
            micWidth = DensityUtil.dp2px(195f)
        }

        // 初始化UI元素
        topMicIcon = micView.findViewById(R.id.primary_mic_hand_top_mic)
        topMicText = micView.findViewById(R.id.primary_mic_hand_top_mic_text)
        bgView = micView.findViewById(R.id.primary_mic_hand_bg_view)
        handAnimation = micView.findViewById(R.id.primary_mic_hand_view)
        topMicContainer = micView.findViewById(R.id.primary_mic_hand_top_mic_container)

        // 设置初始显示状态
        micView.visibility = View.GONE

        if(isSmallScreen){
            // 小屏需要额外适配一下
            var params: ViewGroup.MarginLayoutParams = bgView.layoutParams as ViewGroup.MarginLayoutParams
            params.width = micWidth
            params.height = micHeight
            bgView.layoutParams = params

            params = handAnimation.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtil.dp2px(20f)
            handAnimation.layoutParams = params
        }


        // 观察ChatShutViewModel的状态，为true时展示话筒
        ChatShutViewModel.getInstance(activity as FragmentActivity).getMicShowLiveData()
            .observe(activity as FragmentActivity, Observer { isShowing ->
                handleChatVisible(isShowing)
            })
    }

    /**
     * Only a true value acts; false leaves the panel as it is, so hiding goes through hideMic.
     * This path never adds the view to the container, so the panel shows only after showMic has
     * run at least once.
     */
    private fun handleChatVisible(isShowing: Boolean) {

        if (isShowing) {
            micView.visibility = View.VISIBLE
            // Permission is read from PermissionCheckUtil, as in showMic.
            showMicByPermission()
            ToastUtil.showToast("大声回答老师的问题吧～")

            mainHandler.removeCallbacks(hideRunnable)
            mainHandler.postDelayed(hideRunnable, 2000)
        }
    }


    // 隐藏麦克风
    fun hideMic(isFromClickHand: Boolean){
        // Cancels the icon-hide timer but not hideFlowerRunnable, so a queued flower removal can
        // still run after the panel is gone.
        micView.visibility = View.GONE
        handAnimation.clearAnimation()
        mainHandler.removeCallbacks(hideRunnable)

        // 非点击举手触发时才调用release
        if(!isFromClickHand){
            release()
        }
    }

    fun hideTopMic() {
        // 隐藏麦克风图标和提示文字
        topMicIcon.visibility = View.GONE
        topMicText.visibility = View.GONE
    }

    // 将底部microphone容器添加到主容器中
    fun addMicViewToContainer() {
        // The view was inflated with no parent, so these params alone set its size: full width,
        // 215 dp tall, pinned to the container's bottom. Each call adds the view again, which is
        // why showMic guards it with addedToContainer.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = DensityUtil.dp2px(215f)
        params.gravity = Gravity.BOTTOM
        params.bottomMargin = 0

        // 添加到主容器
        container.addView(micView, params)
    }

    // 播放撒花动画
    fun playFlowerAnimation() {
        // 如果动画未播放，则开始播放
        mainHandler.removeCallbacks(hideFlowerRunnable)
        handAnimation.visibility = View.VISIBLE
        // A running animation is left alone, so a stream of loud samples does not restart it; the
        // removal above keeps a just-queued hide from cutting it off.
        if (!handAnimation.isAnimating()) {
            handAnimation.playAnimation()
            logger.d("","播放撒花动画")
        }
    }

    private fun showMicByPermission() {
        hasAudioPermission = PermissionCheckUtil.hasAudioPermission(activity)
        // Without permission the background turns INVISIBLE and keeps its layout space, while the
        // mic container is removed from layout with GONE.
        if (hasAudioPermission) {
            // 有音频权限则展示话筒
            bgView.visibility = View.VISIBLE
            topMicContainer.visibility = View.VISIBLE
            topMicIcon.visibility = View.VISIBLE
            topMicText.visibility = View.VISIBLE
        }else {
            // 没有音频权限则隐藏bgView和话筒容器
            bgView.visibility = View.INVISIBLE
            topMicContainer.visibility = View.GONE
        }
    }

    fun showMic() {
        // addedToContainer is declared further down but is initialised during construction, so it
        // is false on the first call.
        if(addedToContainer==false){
            addedToContainer = true
            addMicViewToContainer()
        }
        // 显示麦克风
        topMicText.text = "开始发言吧"
        soundThreshold = BigReaderStateUtil.getDefaultRatio()
        micView.visibility = View.VISIBLE
        showMicByPermission()

        // 隐藏撒花动画
        handAnimation.visibility = View.GONE

        // Every showMic restarts the full 2000 ms before the icon and text hide.
        mainHandler.removeCallbacks(hideRunnable)
        mainHandler.postDelayed(hideRunnable, 2000)
    }

    private var addedToContainer = false

    /**
     * Pausing and clearing happen only while the animation plays, but GONE is always set, so later
     * scheduleHideFlower calls return early until playFlowerAnimation runs again.
     */
    private fun hideFlowerAnimation() {
        if (handAnimation.isAnimating) {
            // 暂停动画
            handAnimation.pauseAnimation()
            handAnimation.clearAnimation()
        }
        // 隐藏动画视图
        handAnimation.visibility = View.GONE
        logger.d("","移除撒花动画")
    }

    /**
     * Each quiet sample removes and re-posts the hide, so the flowers vanish 500 ms after the last
     * quiet sample unless a loud one arrives first and cancels it.
     */
    fun scheduleHideFlower() {
        // 如果花朵已经隐藏，不需要再调度隐藏任务
        if (handAnimation.visibility == View.GONE) {
            return
        }

        // 延迟500ms后隐藏花朵
        mainHandler.removeCallbacks(hideFlowerRunnable)
        mainHandler.postDelayed(hideFlowerRunnable, 500)
    }

    /**
     * Levels are compared strictly against the default ratio. For example, with a ratio of 0.3, a
     * level of 0.5 plays the flowers, while 0.3 itself schedules their removal. Samples are
     * skipped while the top icon is visible, which is the first 2 seconds after showing.
     */
    fun onSoundLevelChanged(filePath: String?, soundLevel: Float) {
        // 没有音频权限时不展示撒花动效
        if (!hasAudioPermission) {
            logger.d("","没有音频权限时候不展示动销")
            return
        }

        soundThreshold = max(soundThreshold, soundLevel)

        // 展示喇叭时不展示动效
        if (topMicIcon.visibility == View.VISIBLE) {
            logger.d("","展示喇叭时候不展示动效")
            return
        }

        logger.d("","我自己的声音值soundLevel= $soundLevel");

        // 根据音量级别控制花朵动画
        if (soundLevel > BigReaderStateUtil.getDefaultRatio()) {
            // 音量超过阈值，显示花朵或确保花朵显示
            playFlowerAnimation()
        } else {
            // 音量低于阈值，调度隐藏花朵
            scheduleHideFlower()
        }

    }

    fun release(){
        // 调用micController的show方法
        micController.show()
    }

}
