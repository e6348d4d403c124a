/*
 * A full-screen overlay for the high-five step that starts working once bindData stores an audio
 * URL and inflates the layout. After the first post it starts a 4.2 s auto-close timer, plays a
 * bundled sound, and asks the AiBxView service to play the evaluation audio. It also starts two
 * looping Lottie animations. Progress reports from that service cancel the first timer and, when
 * playback completes, start a 3 s timer. Taps, or a timer finishing, call hide, which detaches the
 * view, releases the animations and the shared audio player, and makes AiBxView clickable again.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.animation2.AiBxConstants
import com.dradenor.yike.mvp.animation2.AssetAudioPlayer
import com.dradenor.yike.mvp.animation2.LottieSkinUtil
import com.dradenor.yike.mvp.animation2.playLottieIfAllowed
import com.dradenor.yike.mvp.animation2.releaseLottieView
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxDeviceType
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxLayoutScale
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView
import com.dradenor.yike.mvp.util.ChangeSkinUtil

/**
 * 击掌流程视图
 */
class AiBxGimmeFiveView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleRes) {
    /**
     * These views are only assigned in initView, so bindData must run before hide,
     * releaseResources or a detach touches them.
     */
    private lateinit var clFiveBg: View
    private lateinit var lotIp: SecureLottieAnimationView
    private lateinit var lotBowen: SecureLottieAnimationView
    private lateinit var ivBg: ImageView
    private lateinit var next: TextView

    private lateinit var audioUrl: String
    private var countDownTimer: CountDownTimer? = null
    /**
     * Used when no progress arrives. With the 1000 ms interval, the timer finishes about 4.2 s
     * after the view is posted.
     */
    private val defaultMillis = 4200L
    private val delayMillis = 3000L
    private val interval = 1_000L
    /**
     * Stays true until the first progress callback, so the initial 4.2 s timer is cancelled
     * exactly once and a later 3 s timer is left alone.
     */
    private var isReset: Boolean = true

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dradenor_yk_ai_bx_five_bg, this, true)
        clFiveBg = view.findViewById(R.id.cl_five_bg)
        clFiveBg.setOnClickListener {
            hide()
        }
        next = view.findViewById(R.id.tv_next)
        next.setOnClickListener {
            hide()
        }
        lotIp = view.findViewById(R.id.lot_ip)
        lotIp.setOnClickListener {
            hide()
        }
        lotBowen = view.findViewById(R.id.lot_bowen)
        ivBg = view.findViewById(R.id.iv_five_bg)
        if (AiBxDeviceType.INSTANCE.isSpecialDevice(context)) {
            ivBg.setImageDrawable(resources.getDrawable(R.drawable.dradenor_yk_ai_bx_phone_big_base_bg))
        }
        adjustViewScale()

        // Posting defers the timer, audio and animations to the message queue, after the view has
        // been added and laid out.
        post {
            startCountdown(defaultMillis)
            playAudio()
            initAnimation()
        }
    }

    private fun adjustViewScale() {
        val scale = AiBxLayoutScale.INSTANCE.getScale(context)
        // A scale of 1 or less keeps every view at its layout size.
        if (scale <= 1f) return

        // 处理Lottie视图缩放
        lotIp.scaleX = scale
        lotIp.scaleY = scale
        lotBowen.scaleX = scale
        lotBowen.scaleY = scale

        // 处理"next"按钮缩放
        next.post {
            next.scaleX = scale
            next.scaleY = scale
            // 补偿缩放导致的位置偏移
            val deltaX = (next.width * (scale - 1)) / 2
            val deltaY = (next.height * (scale - 1)) / 2
            val lp = next.layoutParams as? MarginLayoutParams ?: return@post
            lp.topMargin = (lp.topMargin * scale).toInt() + deltaY.toInt()
            lp.rightMargin = (lp.rightMargin * scale).toInt() + deltaX.toInt()
            next.layoutParams = lp
        }
    }

    /**
     * 绑定音频地址并初始化View
     */
    fun bindData(audioUrl: String) {
        this.audioUrl = audioUrl
        initView()
    }

    /**
     * removeView dispatches onDetachedFromWindow, so cancel and release run there first, and then
     * again below.
     */
    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
        cancelCountdown()
        releaseResources()
        // Only this path restores clicks on AiBxView; a plain detach does not.
        ComponentServices.getInstance().getServices(AiBxView::class.java)?.setClickable(true)
    }

    private fun releaseResources() {
        lotBowen.releaseLottieView()
        lotIp.releaseLottieView()
        AssetAudioPlayer.INSTANCE.release()
    }

    private fun initAnimation() {
        if (pageIsFinish()) { // 页面已销毁直接返回
            return
        }
        val aiBxSource = ChangeSkinUtil.getInClassSkin().aiBxSource
        // 皮肤中有其他资源直接使用
        val aiHighFiveIpLot = aiBxSource?.aiHighFiveIpLot
        // If the skin supplies no usable animation, the IP view falls back to the bundled looping
        // asset. The wave view always uses bundled assets.
        if (!LottieSkinUtil.applySkinLottie(lotIp, aiHighFiveIpLot)) {
            // 原有资源兜底
            lotIp.setImageAssetsFolder("mix_ai_bx_five")
            lotIp.setAnimation("mix_ai_bx_five.json")
            lotIp.repeatCount = LottieDrawable.INFINITE
        }

        lotBowen.setImageAssetsFolder("mix_ai_bx_bowen")
        lotBowen.setAnimation("mix_ai_bx_bowen.json")
        lotBowen.repeatCount = LottieDrawable.INFINITE

        lotIp.playLottieIfAllowed()
        lotBowen.playLottieIfAllowed()
    }

    private fun playAudio() {
        if (pageIsFinish()) { // 页面已销毁直接返回
            return
        }
        AssetAudioPlayer.INSTANCE.playAsset(
            context,
            "ai_bx_audio/ai_bx_gimme_five.mp3",
            {
                AiBxConstants.logger.i(TAG, "击掌流程 音效播放成功")
            },
            { e ->
                AiBxConstants.logger.e(TAG, "击掌流程 音效播放失败 e$e")
            }
        )
        // The callback receives total and current. Its first call removes the default timer, so
        // the overlay stays until the evaluation audio finishes.
        ComponentServices.getInstance().getServices(AiBxView::class.java)
            ?.showEvaluateResult(audioUrl) { total, current ->
                if (isReset) {
                    cancelCountdown()
                    isReset = false
                }
                // Once current reaches total, a 3 s countdown starts if the view is still attached
                // and no countdown is pending.
                if (current >= total && isAttachedToWindow && countDownTimer == null) { // 音频播放完成后延迟关闭
                    AiBxConstants.logger.i(TAG, "击掌流程 播放结束3秒后自动跳过")
                    startCountdown(delayMillis)
                }
            }
    }

    /**
     * 开启倒计时，结束后销毁View
     */
    private fun startCountdown(millis: Long) {
        if (pageIsFinish()) { // 页面已销毁直接返回
            return
        }
        // Ticks are ignored; only onFinish matters. A non-null countDownTimer means a timer is
        // pending.
        countDownTimer = object : CountDownTimer(millis, interval) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                hide() // 先释放资源 重置资源状态
                resetCountdown()
            }
        }.start()
    }

    private fun pageIsFinish(): Boolean {
        // A context that is not an Activity is treated as still alive, so the timer, audio and
        // animations proceed.
        return if (context !is Activity) {
            false
        } else {
            val activity = context as Activity
            activity.isFinishing || activity.isDestroyed
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        resetCountdown()
    }

    private fun resetCountdown() {
        // Clearing the reference lets the progress callback start the 3 s timer, because that
        // callback requires countDownTimer == null.
        countDownTimer = null // 释放资源
    }

    // 从窗口移除时兜底释放
    override fun onDetachedFromWindow() {
        // Fallback for a removal that bypasses hide. It cancels the timer and releases resources,
        // but does not re-enable AiBxView clicks.
        super.onDetachedFromWindow()
        cancelCountdown()
        releaseResources()
    }

    companion object {
        private const val TAG = "AiBxGimmeFiveView"
    }
}
