/*
 * Shows a full-screen reward popup for a class summary. bindData stores the reward target, then
 * starts the PAG reward cards and background, the Lottie figure (skinned when possible) and a
 * five-second countdown. Each achieved reward fills one of three PAGView slots from a shared PAG
 * template: its count and condition text go into text layers, and its picture is fetched by Glide
 * and swapped into an image layer once loaded. hide detaches the view, cancels the timer, releases
 * every animation and hands control back to the AiBxView service. A tap on the root or the end of
 * the countdown triggers hide, and layout scaling for larger screens is applied once, during
 * construction.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.animation2.AiBxConstants
import com.dradenor.yike.mvp.animation2.applySkinLottie
import com.dradenor.yike.mvp.animation2.playLottieIfAllowed
import com.dradenor.yike.mvp.animation2.playPagIfAllowed
import com.dradenor.yike.mvp.animation2.releaseLottieView
import com.dradenor.yike.mvp.animation2.releasePag
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxLayoutScale
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView
import com.dradenor.yike.mvp.plugin.aibanxue.model.ClassSummary
import com.dradenor.yike.mvp.plugin.common.widget.ParticleView
import com.dradenor.yike.mvp.util.ChangeSkinUtil

import java.lang.ref.WeakReference

import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImage
import org.libpag.PAGView

class AiBxRewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These are the three reward card slots, and the number of achieved rewards decides which are
     * shown: one reward uses the middle slot, two use the outer slots, and three or more fill all
     * three.
     */
    private lateinit var pag1: PAGView
    private lateinit var pag2: PAGView
    private lateinit var pag3: PAGView

    private lateinit var pagBg: PAGView
    private lateinit var lotIp: SecureLottieAnimationView
    private lateinit var ptcFlow: ParticleView
    private lateinit var tvNext: TextView
    private lateinit var clPagContent: ConstraintLayout
    private lateinit var guideline_left: View
    /**
     * Set by bindData and read by playPagView; because it is lateinit, bindData must run before
     * any animation starts.
     */
    private lateinit var targetData: ClassSummary.RewardTarget
    /**
     * Holds the running timer so hide and onDetachedFromWindow can cancel it; it is null when no
     * timer is running.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Countdown length before the popup closes by itself, ticking once per interval.
     */
    private val delayMillis = 5000L
    private val interval = 1000L
    /**
     * Gap between starting successive reward cards and the particle flow, so with three rewards
     * the cards begin at 0, 200 and 400 ms.
     */
    private val itemDelayTime = 200L
    /**
     * Held weakly so the Glide callbacks can check the host Activity without keeping it reachable.
     */
    private var contextRef: WeakReference<Context>? = WeakReference(context)

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.mix_ai_bx_task_reward_layout, this, true)
        // initView resolves every lateinit view field before anything else touches them, and it
        // also applies the screen scale.
        initView(view)
    }

    private fun initView(view: View) {
        // Any tap on the root closes the popup early, which is what the countdown text invites.
        view.findViewById<ConstraintLayout>(R.id.cl_ai_bx_reward_root).setOnClickListener {
            hide()
        }
        pag1 = view.findViewById(R.id.pag_reward1)
        pag2 = view.findViewById(R.id.pag_reward2)
        pag3 = view.findViewById(R.id.pag_reward3)
        pagBg = view.findViewById(R.id.pag_reward_bg)
        lotIp = view.findViewById(R.id.lot_reward_ip)
        ptcFlow = view.findViewById(R.id.ptc_flow)
        tvNext = view.findViewById(R.id.tv_next)
        clPagContent = view.findViewById(R.id.cl_smy_content)
        guideline_left = view.findViewById(R.id.guideline_left)
        // Scaling runs only after all view fields are bound, because it reads pagBg, lotIp,
        // clPagContent, tvNext and guideline_left.
        adjustViewScale()

    }


    fun bindData(targetData: ClassSummary.RewardTarget) {
        this.targetData = targetData
        try {
            // With nothing achieved the view closes and no animation or countdown starts.
            if (targetData.process.none { it.achieved }) {
                hide()
                return
            }
            // The cards, the figure and the countdown start in this order; any exception from them
            // is logged and closes the popup.
            playPagView()
            playLot()
            startCountdown()
        } catch (e: Exception) {
            AiBxConstants.logger.e("AiBxRewardView", " 动画播放异常$e")
            hide()
            e.printStackTrace()
        }
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
        cancelCountdown()
        releaseResources() //释放
        //设置弹窗关闭
        ServiceLocator.getInstance().getService(AiBxView::class.java)?.also {
            it.setClickable(true)
            it.setState2(2)
        }
    }

    private fun releaseResources() {
        // Releases all four PAG views and the Lottie view whether or not they were ever played; it
        // is called from both hide and onDetachedFromWindow.
        lotIp.releaseLottieView()
        pag1.releasePag()
        pag2.releasePag()
        pag3.releasePag()
        pagBg.releasePag()
    }

    private fun adjustViewScale() {
        val scale = AiBxLayoutScale.INSTANCE.getScale(context)
        // A scale of 1 or less leaves the layout as inflated; only larger scales enlarge the
        // background, the figure, the card row and the bottom hint.
        if (scale <= 1f) return
        //背景图
        pagBg.scaleX = scale
        pagBg.scaleY = scale
        // 老师图
        lotIp.post {
            lotIp.scaleX = scale
            lotIp.scaleY = scale
            //布局宽度变大，布局居中靠左边 所以要右移margin
            val translation = lotIp.width * (scale - 1) / 2
            val params = lotIp.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
            params.rightMargin = (params.rightMargin * scale).toInt() + translation.toInt()
            lotIp.layoutParams = params
        }
        //奖品卡片
        clPagContent.post {
            clPagContent.scaleX = scale
            clPagContent.scaleY = scale

            //布局宽度变大，布局靠guideline左边 所以要右移margin
            val leftMargin = clPagContent.width * (scale - 1) / 2
            val rightParams = guideline_left.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
            val leftParams = clPagContent.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
            leftParams.leftMargin = leftMargin.toInt() - (rightParams.rightMargin * (scale - 1) / 2).toInt()
            clPagContent.layoutParams = leftParams
        }
        //点击空白区域继续
        tvNext.post {
            tvNext.scaleX = scale
            tvNext.scaleY = scale
            //布局高度变大，布局居中靠上 所以要下移margin
            val translation = tvNext.height * (scale - 1) / 2
            val params = tvNext.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
            params.bottomMargin = (params.bottomMargin * scale).toInt() + translation.toInt()
            tvNext.layoutParams = params
        }
    }



    private fun playPagView() {
        // A finishing or destroyed host Activity stops all card and background playback here,
        // while bindData still goes on to playLot and startCountdown.
        if (context is Activity) {
            val activity = context as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        //过滤出达成的奖励
        val itemList = targetData.process.filter {
            it.achieved
        }
        // Only achieved items are shown, in list order; items past the third are not displayed.
        when (itemList.size) {
            0 -> {
                // Zero achieved items closes the popup, matching the check in bindData.
                hide()
                return
            }

            1 -> {
                pag2.visibility = View.VISIBLE
                initPagItem(pag2, itemList[0])
            }

            2 -> {
                pag1.visibility = View.VISIBLE
                pag2.visibility = View.GONE
                pag3.visibility = View.VISIBLE
                initPagItem(pag1, itemList[0])
                // Later cards are started from pag1's message queue, so each is staggered by
                // itemDelayTime after the first.
                pag1.postDelayed({ initPagItem(pag3, itemList[1]) }, itemDelayTime)
            }

            else -> {
                pag1.visibility = View.VISIBLE
                pag2.visibility = View.VISIBLE
                pag3.visibility = View.VISIBLE
                initPagItem(pag1, itemList[0])
                pag1.postDelayed({ initPagItem(pag2, itemList[1]) }, itemDelayTime)
                pag1.postDelayed({ initPagItem(pag3, itemList[2]) }, itemDelayTime * 2)
            }
        }
        // The background uses its own asset and plays at once, without waiting for any card image.
        val pagBgFile = PAGFile.Load(context.assets, "ai_bx_reward_bg.pag")
        pagBg.composition = pagBgFile
        pagBg.playPagIfAllowed()

        // The particle flow appears at the same delay as the second card's start.
        ptcFlow.postDelayed({
            ptcFlow.visibility = View.VISIBLE
            ptcFlow.startAnim(ptcFlow.context)
        }, itemDelayTime)
    }

    private fun initPagItem(pagView: PAGView, item: ClassSummary.RewardTarget.RewardItem) {

        val pagFile = PAGFile.Load(context.assets, "ai_bx_reward_item.pag")
        // The template needs at least three text layers: layers 0 and 1 get the count and layer 2
        // gets the condition text. With fewer, the card never gets a composition and stays blank.
        if (pagFile.numTexts() < 3) return
        val iconTextData = pagFile.getTextData(0)
        val textData = pagFile.getTextData(1)
        val offTextData = pagFile.getTextData(2)
        // A count of zero or less clears both count texts; for example, count 3 shows "3" and
        // count 0 shows nothing.
        iconTextData.text = if (item.count > 0) "${item.count}" else ""
        textData.text = if (item.count > 0) "${item.count}" else ""
        offTextData.text = item.condDesc ?: ""

        // The registered font is applied only to the two count layers; the condition text keeps
        // the template font.
        val font = PAGFont.RegisterFont(context.assets, "fonts/poetsen_one.ttf", 0)
        iconTextData.fontFamily = font.fontFamily
        iconTextData.fontStyle = font.fontStyle
        textData.fontFamily = font.fontFamily
        textData.fontStyle = font.fontStyle

        pagFile.replaceText(0, iconTextData)
        pagFile.replaceText(1, textData)
        pagFile.replaceText(2, offTextData)

        // Image layer 1 receives the reward picture below, so a template with fewer than two
        // images leaves the card unplayed.
        if (pagFile.numImages() < 2) return
        // When there is no positive count, image layer 0 is replaced with a fixed image decoded
        // from the inline Base64 bytes.
        if (item.count <= 0) {
            pagFile.replaceImage(
                0, PAGImage.FromBytes(
                    Base64.decode(
                        "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7",
                        Base64.DEFAULT
                    )
                )
            )
        }
        AiBxConstants.logger.i("AiBxRewardView", "initPagItem load: ${item.image}")
        // Loading is asynchronous: the card's composition is set and played only in
        // onResourceReady or onLoadFailed, so cards can appear out of their staggered order.
        Glide.with(context).asBitmap().load(item.image)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // If the context has been collected, or the Activity is finishing or
                    // destroyed, the card is left without a composition.
                    contextRef?.get()?.let {
                        if (it is Activity) {
                            val activity: Activity? = it
                            if (activity!!.isFinishing || activity.isDestroyed) {
                                return
                            }
                        }
                        // A failed image load falls back to a bundled default picture so the card
                        // still plays.
                        val pagImage = PAGImage.FromAssets(context.assets, "mix_ai_bx_task_item/ai_bx_reward_defaults.png")
                        pagFile.replaceImage(1, pagImage)
                        pagView.composition = pagFile
                        pagView.playPagIfAllowed()
                    }
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    contextRef?.get()?.let {
                        if (it is Activity) {
                            val activity: Activity? = it
                            if (activity!!.isFinishing || activity.isDestroyed) {
                                return
                            }
                        }
                        // The loaded bitmap goes into image layer 1 of this card's pagFile before
                        // that file becomes the view's composition.
                        val pagImage = PAGImage.FromBitmap(resource)
                        pagFile.replaceImage(1, pagImage)
                        pagView.composition = pagFile
                        pagView.playPagIfAllowed()
                    }
                }

            })
    }

    private fun playLot() {
        val aiBxSource = ChangeSkinUtil.getInClassSkin().aiBxSource
        // The skin's Lottie is used when applySkinLottie accepts it; otherwise the bundled asset
        // animation is set up to play once, with repeatCount 0.
        if (!lotIp.applySkinLottie(aiBxSource?.aiRewardIpLot)) {
            lotIp.setImageAssetsFolder("ai_bx_reward_ip")
            lotIp.setAnimation("ai_bx_reward_ip.json")
            lotIp.repeatCount = 0
        }
        lotIp.playLottieIfAllowed()
    }

    private fun startCountdown() {
        // The timer runs for delayMillis and ticks every interval. onTick shows the whole seconds
        // left plus one, so 4990 ms left shows 5S and 990 ms left shows 1S.
        countDownTimer = object : CountDownTimer(delayMillis, interval) {
            override fun onTick(l: Long) {
                tvNext.text = "点击空白区域继续 ${l / 1000 + 1}S"
            }

            override fun onFinish() {
                // Finishing closes the popup through hide, the same path as a tap.
                hide()
                resetCountdown()
            }
        }.start()
    }

    //取消倒计时
    private fun cancelCountdown() {
        // 停止倒计时
        countDownTimer?.cancel()
        // 重置计时器
        resetCountdown()

        // 将文本还原为初始状态
        val tv: TextView? = findViewById(R.id.tv_next)
        tv?.let {
            it.text = "跳过"
        }
    }

    //重置倒计时
    private fun resetCountdown() {
        countDownTimer = null
    }

    public override fun onDetachedFromWindow() {
        // Covers detachment that does not go through hide, so the animations and the timer still
        // stop when the host layout is torn down.
        super.onDetachedFromWindow()
        releaseResources() //释放
        // 停止之前的计时器
        countDownTimer?.cancel()
        resetCountdown()
    }
}
