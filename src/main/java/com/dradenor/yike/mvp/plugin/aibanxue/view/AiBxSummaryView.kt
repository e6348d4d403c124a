/*
 * Shows an end-of-class summary overlay and dismisses it when tapped or by timer. bindData stores
 * the ClassSummary and type, inflates the layout, looks up the child views and scales them, then
 * posts one batch of work. That batch plays the IP and bottom slide-in, the notes bubble, the
 * title echo, the subtitle, the reward and learning-data grids and a sound effect. A single
 * CountDownTimer handles auto-dismiss: 4200 ms at first, cancelled on the first audio-progress
 * callback from AiBxView, then 3000 ms once playback reaches its end. hide removes the view,
 * releases Lottie, PAG, audio and the timer, and makes AiBxView clickable again.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieDrawable
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator
import com.baidu.homework.livecommon.util.DensityUtil
import com.syronix.animation.AnimationPolicy
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.animation2.AssetAudioPlayer
import com.dradenor.yike.mvp.animation2.LottieSkinUtil
import com.dradenor.yike.mvp.animation2.MvpLogger
import com.dradenor.yike.mvp.animation2.playLottieIfAllowed
import com.dradenor.yike.mvp.animation2.releaseLottieView
import com.dradenor.yike.mvp.animation2.releasePag
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxDeviceType
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxLayoutScale
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView
import com.dradenor.yike.mvp.plugin.aibanxue.model.ClassSummary
import com.dradenor.yike.mvp.util.ChangeSkinUtil

import org.libpag.PAGFile
import org.libpag.PAGText
import org.libpag.PAGView

/**
 * Must be built with an Activity; the code reads it back through the View's context.
 */
class AiBxSummaryView @JvmOverloads constructor(
    context: Activity, set: AttributeSet? = null, i: Int = 0
) : FrameLayout(context, set, i) {
    /**
     * Set only by bindData; every animation and audio step reads it, so bindData must run before
     * them.
     */
    private lateinit var classSummary: ClassSummary
    /**
     * Holds at most one timer, because startCountdown cancels the previous one; it is null when no
     * countdown is pending.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Fallback timeout. If AiBxView is missing or never reports progress, the view hides itself
     * 4.2 s after playAudio runs.
     */
    private val defaultMillis = 4200L
    /**
     * Grace period after the summary audio ends before the view auto-dismisses.
     */
    private val delayMillis = 3000L
    /**
     * onTick period; onTick does nothing, so this value only sets how often the timer calls back.
     */
    private val interval = 1000L
    private lateinit var lotIp: SecureLottieAnimationView
    private lateinit var lotSubtitle: SecureLottieAnimationView
    private lateinit var tvNext: TextView
    /**
     * 1 selects book titles, percent reward items and the first sound, and makes hide restart
     * AiBxView's animation; any other value takes the other branch.
     */
    private var type = 0
    private lateinit var bottomView: ImageView
    private lateinit var pagPaoPao: PAGView
    private lateinit var t3: ImageView
    private lateinit var t2: ImageView
    private lateinit var t1: ImageView
    private lateinit var glReward: GridLayout
    private lateinit var scrollView: ScrollView
    private lateinit var vScaleSmy: ConstraintLayout
    private lateinit var glSmy: GridLayout

    /**
     * True until the first progress callback. It lets that callback cancel the default countdown
     * exactly once; nothing sets it back to true.
     */
    private var isReset = true

    private lateinit var ivBg: ImageView

    /**
     * Each call inflates the layout and attaches it to this view again before starting the flow.
     */
    fun bindData(classSummary: ClassSummary, type: Int) {
        this.classSummary = classSummary
        this.type = type

        // 显示总结流程
        initView()
    }

    private fun initView() {
        // 使用LayoutInflater直接加载布局
        val view =
            LayoutInflater.from(context).inflate(R.layout.yk_ai_bx_summary_process_layout, this, true)

        // 设置视图
        setupViews(view)

        // 初始化动画
        try {
            // Only exceptions thrown before post returns land here. The posted animation block
            // runs later on the UI thread, outside this try.
            playAnimations()
        } catch (e: Exception) {
            MvpLogger.logger.e("AiBxSummaryView", " 动画播放异常$e")
            // On failure the overlay is removed at once and AiBxView is made clickable again.
            hide()
            e.printStackTrace()
        }
    }

    private fun setupViews(view: View) {
        // 获取视图引用
        tvNext = view.findViewById<TextView>(R.id.tv_next)
        // Posted so the size is read after a layout pass; the result is only logged.
        tvNext.post {
            // 获取真实的宽度和高度
            val width = tvNext.width // 单位是像素 (px)
            val height = tvNext.height
            MvpLogger.logger.i("AiBxTargetFragment", "tv_next 宽度: ${width} px, 高度: ${height} px")
        }
        lotIp = view.findViewById(R.id.lot_ip)
        bottomView = view.findViewById(R.id.iv_bg_title)
        pagPaoPao = view.findViewById<PAGView>(R.id.pag_paopao)
        t1 = view.findViewById<ImageView>(R.id.iv_title_t1)
        t2 = view.findViewById<ImageView>(R.id.iv_title_t2)
        t3 = view.findViewById<ImageView>(R.id.iv_title_t3)
        lotSubtitle = view.findViewById(R.id.lot_smy_subtitle)
        glReward = view.findViewById(R.id.gl_reward)
        scrollView = view.findViewById(R.id.scl_smy_info)
        glSmy = view.findViewById(R.id.gl_smy)
        vScaleSmy = view.findViewById(R.id.v_scale_smy)
        ivBg = view.findViewById(R.id.iv_smy_bg)

        // 设置点击事件
        tvNext.setOnClickListener {
            // Tapping next takes the same dismissal path as the countdown's onFinish.
            hide()
        }

        // 特定设备使用专用背景图
        if (AiBxDeviceType.INSTANCE.isSpecialDevice(context)) {
            // Only on this device class is the background swapped; elsewhere the layout's own
            // image stays.
            ivBg.setImageDrawable(resources.getDrawable(R.drawable.yk_ai_bx_summary_bg_kaiyan))
        }

        // 设置缩放
        adjustViewScale()
    }

    /**
     * 按缩放比例调整视图
     */
    private fun adjustViewScale() {
        // A scale of 1 or less leaves every view at its layout size; only enlargement is handled.
        val scale: Float = AiBxLayoutScale.INSTANCE.getScale(context)
        if (scale <= 1f) {
            return
        }
        // 设置缩放
        vScaleSmy.scaleX = scale
        // Scaling changes only how the view is drawn, not its layout bounds, so neighbouring views
        // do not move.
        vScaleSmy.scaleY = scale
        // Posted so tvNext's measured width and height are known before its margins are adjusted.
        tvNext.post {
            tvNext.scaleX = scale
            tvNext.scaleY = scale
            // 获取缩放前的大小（实际占位大小）
            val originalWidth: Float = tvNext.width.toFloat()
            val originalHeight: Float = tvNext.height.toFloat()
            // 计算缩放差值（缩放后的大小减去原始大小）
            val deltaWidth: Float = originalWidth * (scale - 1) / 2
            val deltaHeight: Float = originalHeight * (scale - 1) / 2
            // 修改 LayoutParams
            val params: MarginLayoutParams = tvNext.layoutParams as? MarginLayoutParams ?: return@post
            // 调整 margin
            params.topMargin = (params.topMargin * scale).toInt() + deltaHeight.toInt()
            params.rightMargin = (params.rightMargin * scale).toInt() + deltaWidth.toInt()
            // 应用新的 `LayoutParams`
            tvNext.layoutParams = params
        }
    }

    /**
     * 初始化动画
     */
    private fun playAnimations() {
        if (context is Activity) {
            val activity = context as Activity
            // Returning here skips the posted block, including playAudio, so no countdown starts
            // and only a tap on next dismisses the view.
            if (activity.isFinishing || activity.isDestroyed) {
                // 页面已结束或销毁时不再执行后续逻辑
                return
            }
        }
        // 投递到消息队列后再执行
        post {
            // IP和下面一起运动
            playIpAndBottomAnimation()
            // 播放气泡动画
            playPaoPaoAnimation()
            // 播放动画
            playTitleAnimation()
            // 播放Pag动画
            playPagAnimation()
            // 播放音效
            playAudio()
        }
    }

    /**
     * Three copies of one title image are stacked. t1 grows to full opacity while t2 and t3 fade
     * to only 0.3 and 0.25, so they show as a faint echo.
     */
    private fun playTitleAnimation() {
        //设置标题图片
        if (type == 1) {
            // Type 1 uses the book title image; every other type uses the dati image.
            t1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yk_ai_bx_book_title))
            t2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yk_ai_bx_book_title))
            t3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yk_ai_bx_book_title))
        }else{
            t1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yk_ai_bx_dati_title))
            t2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yk_ai_bx_dati_title))
            t3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yk_ai_bx_dati_title))
        }
        // 初始缩放比例（放大）
        val initialScale = 1.75f
        // 过渡期缩放
        val midScale = 1.0f

        // 最终缩放比例
        val finalScale = 1.0f

        // 初始透明度
        val initialAlpha = 0F

        // 最终透明度
        val midAlpha = 1.0F

        // 透明度变化
        // 应用动画到每个 ImageView
        if (!AnimationPolicy.isAnimationDisabled(context)) {
            // The start values are set before animate() so the first frame begins at 1.75x and
            // fully transparent.
            t1.scaleX = initialScale
            t1.scaleY = initialScale
            t1.alpha = initialAlpha
            t1.animate().scaleX(finalScale).scaleY(finalScale).alpha(midAlpha).setDuration(300)
                .start()
            // 设置缩放比例
            t2.scaleX = 2f
            t2.scaleY = 2f
            t2.alpha = 0f
            t2.animate().scaleX(midScale).scaleY(midScale).alpha(0.3f).setDuration(300).start()

            // 设置缩放比例
            t3.scaleX = 2.1f
            t3.scaleY = 2.1f
            t3.alpha = 0f
            // t3 starts larger, at 2.1x, and 100 ms later, so it settles last.
            t3.animate().scaleX(finalScale).scaleY(finalScale).alpha(0.25f).setStartDelay(100)
                .setDuration(300).start()
        }
    }

    private fun playIpAndBottomAnimation() {
        val ipLot = ChangeSkinUtil.getInClassSkin().aiBxSource?.aiInClassIpLot
        // The skin Lottie is used when applySkinLottie reports success; otherwise the bundled
        // asset loads, and only this fallback path sets infinite repeat.
        if (!LottieSkinUtil.applySkinLottie(lotIp, ipLot)) {
            lotIp.imageAssetsFolder = "mix_ai_bx_task_ip"
            lotIp.setAnimation("mix_ai_bx_task_ip.json")
            lotIp.repeatCount = LottieDrawable.INFINITE
        }
        lotIp.playLottieIfAllowed()

        // The slide distance is the view's own height at post time; if that height is still 0 the
        // view appears in place without visible motion.
        if (!AnimationPolicy.isAnimationDisabled(context)) {
            //IP入场动画
            lotIp.translationY = lotIp.height.toFloat()
            // 创建从底部到顶部的动画
            val animator = ObjectAnimator.ofFloat(
                lotIp,
                "translationY",
                lotIp.height.toFloat(), // 起始位置（底部）
                0f // 最终位置（顶部）
            )
            animator.duration = 500 // 动画时长：500毫秒
            // 启动动画
            animator.start()
            // The view is made visible after start(), but it is already offset below by its
            // height, so it enters from the bottom.
            lotIp.visibility = VISIBLE

            //底部图片入场
            bottomView.translationY = bottomView.height.toFloat()
            val animator2 = ObjectAnimator.ofFloat(
                bottomView,
                "translationY",
                bottomView.height.toFloat(), // 起始位置（底部）
                0f // 最终位置（顶部）
            )
            animator2.duration = 500 // 动画时长：500毫秒
            // 启动动画
            animator2.start()
            bottomView.visibility = VISIBLE
        } else {
            // With animation disabled, both views simply appear at their final position.
            lotIp.visibility = VISIBLE
            bottomView.visibility = VISIBLE
        }
    }

    private fun playPaoPaoAnimation() {
        // With no notes the bubble is left as the layout defines it and no PAG is loaded.
        if (classSummary.aiNotes.isEmpty()) {
            return
        }
        // Any earlier composition is released before a new file is loaded into the same view.
        pagPaoPao.releasePag()
        // 加载PAG文件
        pagPaoPao.visibility = VISIBLE
        val pagFile = PAGFile.Load(context.assets, "ai_bx_smy_paopao.pag")

        // 替换第一个文本图层
        val textLayerIndices: Int = pagFile.numTexts()
        // A PAG file with no text layer leaves the bubble visible but neither composed nor
        // playing.
        if (textLayerIndices < 1) {
            return
        }
        val textData: PAGText = pagFile.getTextData(0)
        // Only the first text layer receives the notes text.
        textData.text = classSummary.aiNotes ?: ""
        pagFile.replaceText(0, textData)

        // 设置到PAGView并播放
        pagPaoPao.setComposition(pagFile)
        pagPaoPao.play()
    }

    /**
     * 播放PAG动画
     * - 包括字幕动画，以及中间区课程回顾和课堂总结
     */
    private fun playPagAnimation() {
        // Each process entry becomes one reward item in glReward.
        val process = classSummary.rewardTarget.process
        //初始化字幕动画
        lotSubtitle.imageAssetsFolder = "ai_bx_smy_subtitle"
        lotSubtitle.setAnimation("ai_bx_smy_subtitle.json")
        lotSubtitle.repeatCount = 0
        // A repeatCount of 0 plays the subtitle once.
        lotSubtitle.playLottieIfAllowed()

        process.forEachIndexed { i, it ->
            var view: ConstraintLayout
            // 定义的布局是奖励视图

            if (type == 1) {
                // The margins assume two columns: i < 2 is the first row and an even i is the left
                // column. Example: i = 2 is row two, left, so it gets no top margin and a 26 dp
                // right margin.
                view = AiBxRewardItemView(context)
                val params: GridLayout.LayoutParams = GridLayout.LayoutParams()
                params.width = LayoutParams.WRAP_CONTENT
                params.height = LayoutParams.WRAP_CONTENT
                // 第一行增加顶部的边距
                params.topMargin = if (i < 2) DensityUtil.dipToPx(14F) else 0
                // 第一列（左侧）增加右侧边距
                params.rightMargin = if (i % 2 == 0) DensityUtil.dipToPx(26F) else 0
                // 增加底部边距
                params.bottomMargin = DensityUtil.dipToPx(8F)
                view.layoutParams = params
                view.setData(it.image, it.condDesc, it.count, it.percent) // 类型1需要显示百分比percent
            } else {
                // Other types use AiBxRewardGetItemView with a smaller 2 dp first-row margin and
                // pass the achieved flag instead of percent.
                view = AiBxRewardGetItemView(context)
                val params: GridLayout.LayoutParams = GridLayout.LayoutParams()
                params.width = LayoutParams.WRAP_CONTENT
                params.height = LayoutParams.WRAP_CONTENT
                // 第一行 marginTop 2dp，其余行 marginTop 0dp
                params.topMargin = if (i < 2) DensityUtil.dipToPx(2F) else 0
                params.rightMargin = if (i % 2 == 0) DensityUtil.dipToPx(26F) else 0
                params.bottomMargin = DensityUtil.dipToPx(8F) // 下侧边距
                view.layoutParams = params
                view.setData(it.image, it.condDesc, it.count, it.achieved) // 其他类型需要显示是否完成achieved
            }

            // Items are added in list order, so a list index matches a grid child index.
            glReward.addView(view)
        }

        // Learning data uses the same left-column rule, without the extra first-row top margin.
        classSummary.learningProcess.learningData.forEachIndexed { i, it ->
            val view = AiBxSummaryItemView(context)
            val params: GridLayout.LayoutParams = GridLayout.LayoutParams()
            params.width = LayoutParams.WRAP_CONTENT // 宽度自适应
            params.height = LayoutParams.WRAP_CONTENT // 高度自适应
            params.rightMargin = if (i % 2 == 0) DensityUtil.dipToPx(26F) else 0 // 第一列（左侧）增加右侧边距
            params.bottomMargin = DensityUtil.dipToPx(8F) // 下侧边距
            view.layoutParams = params
            view.setData(it.value, it.unit, it.desc, it.uiType)
            glSmy.addView(view)
        }

        // item淡入淡出动画
        if (type == 1) {
            // 课程回顾-笔记
            val childViews = (0 until glReward.childCount).mapNotNull {
                glReward.getChildAt(it) as? AiBxRewardItemView
            }
            // With animation disabled, the per-item progress animations start at once; otherwise
            // they wait until every item has slid in.
            if (AnimationPolicy.isAnimationDisabled(AppContextHolder.getApplication())) {
                childViews.forEach { it.playInitialAnimationWithProgress() }
            } else {
                startGridItemAnimation(childViews) {
                    childViews.forEach { it.playInitialAnimationWithProgress() }
                }
            }
        } else {
            // 课程回顾-试题
            val childViews = (0 until glReward.childCount).mapNotNull {
                glReward.getChildAt(it) as? AiBxRewardGetItemView
            }
            if (AnimationPolicy.isAnimationDisabled(AppContextHolder.getApplication())) {
                childViews.forEach { it.playAnimation() }
            } else {
                startGridItemAnimation(childViews) { childViews.forEach { it.playAnimation() } }
            }
        }
        // item淡入淡出动画
        val childViews = (0 until glSmy.childCount).mapNotNull {
            glSmy.getChildAt(it) as? AiBxSummaryItemView
        }
        // The slide-in and auto-scroll run only when animation is allowed; otherwise the summary
        // items stay in place and nothing scrolls.
        if (!AnimationPolicy.isAnimationDisabled(AppContextHolder.getApplication())) {
            startGridItemAnimation(childViews) {
                // 600 ms after the last item enters, the ScrollView scrolls down toward glSmy's
                // bottom edge.
                scrollView.postDelayed({

                    val currentY = scrollView.scrollY
                    // glSmy.bottom is its bottom edge in its parent's coordinates and serves as
                    // the scroll target.
                    val targetY = glSmy.bottom
                    val distance = targetY - currentY

                    // If the view is already at or past the target, it does not scroll.
                    if (distance > 0) {
                        // 计算动画时长
                        val duration = distance * 1000 / DensityUtil.dipToPx(100F)
                        val animator = ValueAnimator.ofInt(scrollView.scrollY, targetY)
                        animator.duration = duration.toLong()
                        animator.addUpdateListener {
                            val value = it.animatedValue as Int
                            scrollView.scrollTo(0, value)
                        }
                        animator.start()
                    }
                }, 600)
            }
        }
    }


    /**
     * 简化的动画启动方法
     * 按指定顺序启动动画：
     * - 1个元素：0
     * - 2个元素：0, 1（左到右）
     * - 3个元素：0, 2, 1（左上, 左下, 右上）
     * - 4个及以上：0, 2, 3, 1（左上, 左下, 右下, 右上）
     *
     * 动画效果：
     * - 偶数索引（index % 2 == 0）：从左侧滑入
     * - 奇数索引（index % 2 == 1）：从右侧滑入
     *
     * @param onAllItemsEntered 所有 item 入场完成后的回调
     */
    private fun startGridItemAnimation(
        list: List<View>,
        l: Long = 330,
        onAllItemsEntered: () -> Unit
    ) {
        // Pass l in milliseconds; each item's start is delayed by 30 ms times its position in the
        // play order.
        val childCount = list.size

        // An empty list returns without calling onAllItemsEntered, so follow-up work such as the
        // progress animations or the scroll never runs.
        if (childCount == 0) {
            return
        }

        // 确定播放顺序
        val playOrder = when (childCount) {
            1 -> listOf(0)
            2 -> listOf(0, 1)
            3 -> listOf(0, 2, 1)
            else -> listOf(0, 2, 3, 1)
        }

        // 按顺序播放动画
        playOrder.forEachIndexed { orderIndex, index ->
            if (index < childCount) {
                // Example with 3 items: the order is 0, 2, 1 with delays 0, 30 and 60 ms. Items 0
                // and 2 slide from -208 dp on the left, item 1 from the right. The callback fires
                // when item 1 ends. With five or more items, only indices 0 to 3 are in the order.
                list[index].apply {
                    // 设置初始状态：透明和移出屏幕外
                    alpha = 0f
                    translationX = if (index % 2 == 0) {
                        // 偶数索引：从左侧滑入
                        -DensityUtil.dipToPxF(208F)
                    } else {
                        // 奇数索引：从右侧滑入
                        DensityUtil.dipToPxF(208F)
                    }

                    // 执行滑入动画
                    animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(l)
                        .setStartDelay(orderIndex * 30L)
                        .withEndAction {
                            // 最后一个动画完成后执行回调
                            if (orderIndex == playOrder.lastIndex) {
                                // Because every item has the same duration, the item started last
                                // finishes last. withEndAction runs only if the animation ends
                                // normally, not when it is cancelled.
                                onAllItemsEntered()
                            }
                        }
                        .start()
                }
            }
        }
    }


    /**
     * 释放资源
     */
    private fun releaseResources() {
        // The timer is cancelled first so onFinish cannot call hide after the resources are gone.
        cancelCountdown()

        // 释放Lottie动画
        lotIp.releaseLottieView()
        lotSubtitle.releaseLottieView()

        // Stops and releases the bubble's PAG composition.
        pagPaoPao.releasePag()

        // 停止音频
        AssetAudioPlayer.INSTANCE.release()
    }

    /**
     * 隐藏总结视图
     */
    private fun hide() {
        // Removing the view from an attached parent triggers onDetachedFromWindow, which calls
        // releaseResources before hide calls it again.
        val parent = parent as? ViewGroup
        parent?.removeView(this)
        releaseResources()
        // If no AiBxView is registered, nothing is made clickable again or restarted.
        val aiBxView = ServiceLocator.getInstance()
            .getService(AiBxView::class.java)
        aiBxView?.also {
            it.setClickable(true)

            // Only the type 1 flow restarts AiBxView's animation after the summary closes.
            if (type == 1) {
                it.startAnimation()
            }
        }
    }

    /**
     * 播放音效 - 使用AssetAudioPlayer类
     */
    private fun playAudio() {
        // The sound effect depends on type; success or failure is only logged, and the countdown
        // starts either way.
        if (context != null) {
            // 根据type选择不同的音频文件
            val audioPath = if (type == 1) {
                "ai_bx_mix_audio/ai_bx_smy.mp3"
            } else {
                "ai_bx_mix_audio/ai_bx_after_smy.mp3"
            }


            // 使用AssetAudioPlayer播放
            AssetAudioPlayer.INSTANCE.playAsset(
                context,
                audioPath,
                {
                    MvpLogger.logger.i("AiBxSummaryView", "总结流程 音效播放成功")
                },
                { e ->
                    MvpLogger.logger.e("AiBxSummaryView", "总结流程 音效播放失败 e$e")
                }
            )

        }

        // 启动超时倒计时
        startCountdown(defaultMillis)

        // 设置播放音频
        val audio = classSummary.learningProcess.audio
        // The summary audio is played by AiBxView, which reports progress as total and current
        // time.
        MvpLogger.logger.i("AiBxSummaryView", "播放音频$audio")
        val aiBxView = ServiceLocator.getInstance()
            .getService(AiBxView::class.java)
        // Example: with total 10000, the first callback cancels the 4.2 s timer. Once current
        // reaches 10000, a 3 s countdown starts, so the view hides about 3 s after the audio ends.
        // Every later callback at the end restarts that countdown.
        aiBxView?.playAudioWithProgress(audio) { totalTime, currentTime ->
            // Once this view has been removed, no further countdown is started.
            if (parent == null) return@playAudioWithProgress
            // 在第一次有进度时重置倒计时
            if (isReset) {
                // Clearing the flag keeps later progress callbacks from cancelling the
                // end-of-audio countdown.
                cancelCountdown()
                isReset = false
            }

            if (currentTime >= totalTime) {
                MvpLogger.logger.i("AiBxSummaryView", "总结流程 播放结束3秒后自动跳过")
                // 播放结束3秒后自动跳过
                startCountdown(delayMillis)
            }
        }
    }

    /**
     * 启动倒计时
     * 如果用户未完成且未跳过，则自动点击"下一步"
     */
    private fun startCountdown(l: Long) {
        // 取消之前的倒计时
        cancelCountdown()

        // Started after cancelling any earlier timer, so only this one can fire hide.
        countDownTimer = object : CountDownTimer(
            l,  // 倒计时时长
            interval // 每秒回调一次
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // 可以在这里更新UI显示剩余时间（如果需要的话）
            }

            // hide already clears the field through releaseResources; resetCountdown just sets it
            // to null again.
            override fun onFinish() {
                hide()
                resetCountdown()
            }
        }
        countDownTimer?.start()
    }

    /**
     * 取消倒计时
     */
    private fun cancelCountdown() {
        // The timer is cancelled and then dropped, so startCountdown always builds a fresh one.
        countDownTimer?.cancel()
        resetCountdown()
    }

    /**
     * 重置倒计时状态
     */
    private fun resetCountdown() {
        countDownTimer = null
    }

    /**
     * Covers removal by any parent, not only by hide, so the animations, audio and timer stop
     * whenever the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 视图被移除时释放资源
        releaseResources()
    }

}
