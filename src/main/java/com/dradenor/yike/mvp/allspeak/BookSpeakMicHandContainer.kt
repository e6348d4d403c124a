/*
 * Drives the microphone-and-hand overlay for a whole-class speaking round: it inflates and sizes
 * the overlay, attaches it once to the container near the bottom of the room area, and switches
 * its parts on and off. The expected order is showStartTip, then a stream of onSoundLevel samples,
 * then optionally showEndTip, then hideAndReport. The main-thread handler and two runnables time
 * the hiding, with a 5 s hide for the start tip and a 500 ms hide for the flower effect.
 * audioPermissionGranted and maxSoundLevel are shared by the sound handler, the timeout toast and
 * the final report.
 */
package com.dradenor.yike.mvp.allspeak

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
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.action.HybridActionManager
import com.syronix.common.logger.Logger
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.json.JsonUtil
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

class BookSpeakMicHandContainer(
    userStatusManager: UserStatusManager,
    context: Activity,
    container: FrameLayout,
    startTime: Long,
    endTime: Long,
    mVideoPresenter: MvpVideoPlayerPresenter
) {
    /**
     * Gates onSoundLevel and the "no sound" toast. showStartTip sets it from the permission check,
     * and the keyboard observer forces it to true.
     */
    var audioPermissionGranted = false
    private var started = false
    private val startTime: Long = startTime
    private val endTime: Long = endTime

    private val logger: Logger = Logger("BookSpeakMicHandContainer", true)

    // 记录麦克风的最大音量
    var maxSoundLevel: Float = BigReaderStateUtil.getDefaultRatio()
        /**
         * Reset to the default ratio on each showStartTip and only raised afterwards.
         * reportInteractResult then reads it as the loudest sample of the round.
         */
        private set
    val handler = Handler(Looper.getMainLooper())

    /**
     * Fires 5 s after the tip is shown. It toasts only when permission was granted and no sample
     * beat the default ratio. Hiding the top mic is what lets onSoundLevel start animating.
     */
    private val hideRunnable = Runnable {
        if (audioPermissionGranted && maxSoundLevel <= BigReaderStateUtil.getDefaultRatio()) {
            ToastUtil.showToast("没有听到你的回答哦，大点声音吧～")
        }
        hideTopMic()
    }

    private val hideFlowerRunnable = Runnable {
        hideFlowerAnimation(this@BookSpeakMicHandContainer)
    }

    private var handWidth = 130;
    private var handHeight = 85;
    private var bottomHeight = 75;

    // 全员发言麦克风手部布局
    val rootView: View = LayoutInflater.from(context).inflate(2131559910, null)

    /**
     * 是否是平板
     */
    private val isTablet: Boolean = DensityUtil.isTablet(context)

    /**
     * 是否是中空模式
     */
    private val isCompactLayout = BigReaderStateUtil.INSTANCE.isLiveDisabledSecondary(startTime, endTime)


    /**
     * Kotlin runs initializers and init blocks top to bottom, so isTablet is already set here. The
     * hand sizes only reach the views in the tablet branch below, while bottomHeight is used by
     * addRootView.
     */
    init {
        handHeight = DensityUtil.dp2px(215f)
        bottomHeight = DensityUtil.dp2px(73f)
        handWidth = DensityUtil.dp2px(130f)
        if (isTablet) {
            handHeight = DensityUtil.dp2px(127.5f)
            bottomHeight = DensityUtil.dp2px(116f)
            handWidth = DensityUtil.dp2px(195f)
        }
    }

    private val activity: Activity = context
    private val container: FrameLayout = container

    private val topMicIcon: ImageView
    private val topMicText: TextView

    private val bgView: ImageView
    private val handAnimView: SecureLottieAnimationView
    private val flowerAnimView: SecureLottieAnimationView

    init {
        topMicIcon = rootView.findViewById(R.id.book_mic_hand_top_mic)
        topMicText = rootView.findViewById(R.id.book_mic_hand_top_mic_text)
        bgView = rootView.findViewById(R.id.book_mic_hand_bg_view)
        handAnimView = rootView.findViewById(R.id.book_mic_hand_view)
        handAnimView.setImageAssetsFolder("book_hand_com/")
        flowerAnimView = rootView.findViewById(R.id.book_mic_hand_view2)
        // Kept hidden until showStartTip makes it visible; the keyboard observer below checks this
        // visibility.
        rootView.visibility = View.GONE

        // 平板上调整麦克风手部动画尺寸
        if (isTablet) {
            // 调整麦克风手部背景尺寸
            val bgParams = bgView.layoutParams as ViewGroup.MarginLayoutParams
            bgParams.width = handWidth
            bgParams.height = handHeight
            bgView.layoutParams = bgParams

            // 调整麦克风手部动画尺寸
            val handParams = handAnimView.layoutParams as ViewGroup.MarginLayoutParams
            handParams.width = handWidth
            handParams.height = handHeight
            handParams.bottomMargin = DensityUtil.dp2px(20f)
            handAnimView.layoutParams = handParams

            // 调整撒花动画位置
            val flowerParams = flowerAnimView.layoutParams as ViewGroup.MarginLayoutParams
            flowerParams.bottomMargin = DensityUtil.dp2px(20f)
            flowerAnimView.layoutParams = flowerParams
        }

        // When the keyboard becomes visible while the overlay is showing, speaking is treated as
        // allowed and the 5 s hide restarts from that moment.
        ChatShutViewModel.getInstance(context as FragmentActivity).keyboardVisible.observe(
            context, object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    handleChatVisible(o as Boolean)
                }

                fun handleChatVisible(visible: Boolean) {
                    if (visible && rootView.visibility == View.VISIBLE) {
                        audioPermissionGranted = true
                        ToastUtil.showToast("大声回答老师的问题吧～")
                        handler.removeCallbacks(hideRunnable)
                        handler.postDelayed(hideRunnable, 5000)
                    }
                }
            }
        )
    }

    /**
     * The height is fixed at 215dp on every device. The bottom margin centres on the room area:
     * with screenHeight 2000 and room height 1600, (2000-1600)/2 = 200, and bottomHeight is added
     * on top unless the compact mode is on.
     */
    fun addRootView() {
        val roomLayoutApi =
            ServiceLocator.getInstance().getService(RoomLayoutApi::class.java)
        val screenHeight = RoomLayoutConfig.getScreenHeight()
        val frameLayout = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        frameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT
        frameLayout.height = DensityUtil.dp2px(215f)
        frameLayout.gravity = Gravity.BOTTOM
        // 根据模式计算底部偏移
        if (isCompactLayout) {
            // 中空模式：不加底部高度
            frameLayout.bottomMargin = (screenHeight - roomLayoutApi.getRoomHeight()) / 2
        } else {
            // 普通模式：根据设备类型使用不同的底部高度
            frameLayout.bottomMargin = bottomHeight + (screenHeight - roomLayoutApi.getRoomHeight()) / 2
        }
        container.addView(rootView, frameLayout)
    }

    fun showStartTip() {
        // The view is added only on the first call. hideAndReport just hides it, so later rounds
        // reuse the same attached view.
        if (!started) {
            started = true
            addRootView()
        }
        topMicText.text = "开始发言吧"
        // Checked again every round, so a permission granted between rounds takes effect.
        audioPermissionGranted = PermissionCheckUtil.hasAudioPermission(activity)
        maxSoundLevel = BigReaderStateUtil.getDefaultRatio()
        rootView.visibility = View.VISIBLE
        topMicIcon.visibility = View.VISIBLE
        topMicText.visibility = View.VISIBLE
        flowerAnimView.visibility = View.GONE
        handAnimView.visibility = View.GONE

        // Removing the pending hide first means repeated calls never leave two hides queued; the
        // last call wins.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 5000)
    }

    fun hideTopMic() {
        topMicIcon.visibility = View.GONE
        topMicText.visibility = View.GONE
    }


    /**
     * A visible top icon also makes onSoundLevel skip the hand and flower effects.
     */
    fun showEndTip() {
        topMicIcon.visibility = View.VISIBLE
        topMicText.visibility = View.VISIBLE
        topMicText.text = "老师已结束全员发言"
    }

    fun hideAndReport() {
        rootView.visibility = View.GONE
        handAnimView.clearAnimation()
        flowerAnimView.clearAnimation()
        // The flower hide is not cancelled here and may still run, which only sets the already
        // hidden flower to GONE.
        handler.removeCallbacks(hideRunnable)
        reportInteractResult()
    }

    /**
     * Cancelling the pending hide lets a loud sample keep the flowers up. The isAnimating check
     * stops a running animation from restarting on every sample.
     */
    fun playFlowerAnimation() {
        handler.removeCallbacks(hideFlowerRunnable)
        flowerAnimView.visibility = View.VISIBLE
        if (!flowerAnimView.isAnimating) {
            flowerAnimView.playAnimation()
            logger.d("", "播放撒花动画")
        }
    }

    fun scheduleFlowerHide() {
        // 观察当前撒花是否还显示，如果还显示则隐藏
        if (flowerAnimView.visibility == View.GONE) {
            return
        }
        // Each quiet sample restarts the 500 ms hide; a loud sample cancels it.
        handler.removeCallbacks(hideFlowerRunnable)
        handler.postDelayed(hideFlowerRunnable, 500)
    }

    /**
     * The peak is recorded before the top-icon check, so loud samples during the start tip still
     * count toward the report. A sample strictly above the default ratio shows flowers, while one
     * equal to or below it starts the 500 ms hide.
     */
    fun onSoundLevel(st: String?, soundLevel: Float) {
        // 没有音频权限时，不做任何处理
        if (!audioPermissionGranted) {
            logger.d("", "没有音频权限时候不展示动销")
            return
        }
        maxSoundLevel = max(maxSoundLevel, soundLevel)
        // topMicIcon显示时，不处理
        if (topMicIcon.visibility == View.VISIBLE) {
            logger.d("", "展示喇叭时候不展示动效")
            return
        }

        handAnimView.visibility = View.VISIBLE
        if (!handAnimView.isAnimating) {
            handAnimView.playAnimation()
        }

        logger.d("", "我自己的声音值soundLevel= $soundLevel")
        if (soundLevel > BigReaderStateUtil.getDefaultRatio()) {
            playFlowerAnimation()
        } else {
            scheduleFlowerHide()
        }
    }

    /**
     * Uses the same threshold as onSoundLevel: a peak above the default ratio reports type 3 with
     * praise, and otherwise type 1 with encouragement. This matches the timeout toast's <= test.
     */
    fun reportInteractResult() {
        logger.d("callCorebusInteractResultAction", "走corebusInteractResult的action")
        val webAction =
            HybridActionManager.getInstance().getWebAction(null, "corebusInteractResult")
        val data = CommonInteractSubmitResultData()
        if (maxSoundLevel > BigReaderStateUtil.getDefaultRatio()) {
            data.setTipsContent("好样的，继续加油！")
            data.setType(3)
        } else {
            data.setTipsContent("积极参与才能获得奖励哦～")
            data.setType(1)
        }
        data.setBigReadBookStyle(1)
        // The data is serialised with JsonUtil and parsed back into a JSONObject. A JSONException
        // in this block is only printed, and no report is sent.
        try {
            webAction.onAction(
                activity,
                JSONObject(JsonUtil.toJson(data)), null
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * The instance is passed in explicitly because the companion has no receiver. Setting GONE
         * is what makes later scheduleFlowerHide calls return early.
         */
        private fun hideFlowerAnimation(that: BookSpeakMicHandContainer) {
            if (that.flowerAnimView.isAnimating) {
                that.flowerAnimView.pauseAnimation()
                that.flowerAnimView.clearAnimation()
            }
            that.flowerAnimView.visibility = View.GONE
            that.logger.d("", "移除撒花动画")
        }
    }

}
