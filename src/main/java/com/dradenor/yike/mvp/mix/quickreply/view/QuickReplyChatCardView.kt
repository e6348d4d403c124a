/*
 * A bottom-anchored card that offers two or three quick-reply options under a seconds countdown.
 * showCardView validates the data, sizes the root layout to the container's width at a 0.48 height
 * ratio, rebuilds one equal-width TextView per option, restarts the timer, and then attaches the
 * card with an enter animation. Every way out goes through isShowView(false): the close icon, an
 * option tap, or the timer finishing. That call plays the exit animation and detaches the card
 * when it ends. Selections reach the owner only through OnSendMsgListener, and onDestroy stops the
 * timer.
 */
package com.dradenor.yike.mvp.mix.quickreply.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.yike.R
import com.dradenor.yike.mvp.mix.quickreply.bean.QuickReplyData
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents

/**
 * 快捷回复卡片
 */
class QuickReplyChatCardView : FrameLayout {
    /**
     * Bound once in init from the inflated layout.
     */
    private val tvTimeCount: TextView
    private val rootLayout: FrameLayout
    private val itemLayout: LinearLayout
    private val ivClose: ImageView

    //倒计时
    private var countDownTimer: CountDownTimer? = null
    /**
     * When unset, tapping an option only tracks the event and closes the card.
     */
    private var listener: OnSendMsgListener? = null

    constructor(context: Context) : super(context)

    /**
     * Inflating with this as root attaches the layout's children directly to this FrameLayout.
     */
    init {
        // 卡片布局
        inflate(context, 2131558900, this)

        tvTimeCount = findViewById(R.id.tv_timer)
        rootLayout = findViewById(R.id.root_layout)
        itemLayout = findViewById(R.id.ll_item_layout)
        ivClose = findViewById<ImageView>(R.id.iv_close_icon)

        ivClose.run {
            setOnClickListener {
                EventTracker2.track(LiveStatEvents.quickOptionCardClose)

                isShowView(false)

            }
        }
    }

    fun setFullScreenStatus(isFullScreen: Boolean) {
        // INVISIBLE keeps the card attached and laid out, so leaving full screen restores it
        // without re-adding.
        this.visibility = if (isFullScreen) INVISIBLE else VISIBLE
    }

    fun showCardView(replyData: QuickReplyData, targetView: FrameLayout) {
        val choices = replyData.quickReply

        // For example, showSeconds 10 with three items passes; one or four items, or showSeconds
        // 0, leave the card unchanged.
        if (
            replyData.showSeconds > 0 &&
            choices != null && choices.isNotEmpty() &&
            (choices.size == 2 || choices.size == 3)
        ) {
            rootLayout.run {
                val layoutParams = layoutParams as LayoutParams?
                if (layoutParams != null) {
                    layoutParams.width = targetView.width
                    // The height is 48% of the container width; for example, a 1000 px wide target
                    // gives a 480 px tall card.
                    layoutParams.height = (targetView.width * 0.48).toInt()
                    setLayoutParams(layoutParams)
                }
            }

            //添加item选项
            itemLayout.removeAllViews()
            // Width 0 with weight 1 splits the row equally among the options, each with 5 dp of
            // margin on both sides.
            for (item in choices) {
                val itemView = TextView(context).apply {
                    val itemLayoutParams = LinearLayout.LayoutParams(
                        0,
                        DensityUtil.dip2px(30f)
                    ).apply {
                        weight = 1f
                        setMargins(DensityUtil.dip2px(5f), 0, DensityUtil.dip2px(5f), 0)
                    }

                    layoutParams = itemLayoutParams
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    // 选项背景
                    setBackgroundResource(2131231131)
                    val choice = item.text
                    // A blank text leaves the option's label empty instead of showing whitespace.
                    if (!choice.isBlank()) text = item.text
                    setOnClickListener {
                        //回调选中
                        EventTracker2.track(
                            LiveStatEvents.quickOptionCardSend,
                            "kjxxk_content",
                            item.text.toString()
                        )

                        listener?.onQuickReplySelected(item)
                        // The timer is stopped so onFinish cannot start a second exit. Every option
                        // is made non-clickable so repeated taps during the exit animation send
                        // nothing more.
                        countDownTimer?.cancel()
                        for (i in 0 until itemLayout.childCount) itemLayout.getChildAt(i).isClickable = false
                        isShowView(false)
                    }
                    isClickable = true
                }
                itemLayout.addView(itemView)
            }

            //倒计时
            if (previousCountDownTime != replyData.showSeconds || countDownTimer == null) {
                previousCountDownTime = replyData.showSeconds
                // For example, showSeconds 5 gives 5000 ms, ticking every 1000 ms.
                val timeMills = 1000 * previousCountDownTime
                countDownTimer = object : CountDownTimer(timeMills, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Adding 1 rounds the remaining time up; for example, 4990 ms left shows
                        // 5s and 990 ms shows 1s.
                        tvTimeCount.text = String.format("%ds", (millisUntilFinished / 1000) + 1)
                    }

                    override fun onFinish() {
                        isShowView(false)
                    }
                }
            }
            countDownTimer?.run {
                // Cancelling before start makes a reused timer restart from its full duration
                // instead of running twice.
                cancel()
                start()
            }
            isShowView(true, targetView)
        }
    }

    /**
     * The duration the current timer was built with; 0 until the first show.
     */
    private var previousCountDownTime: Long = 0

    private fun isShowView(isShow: Boolean, container: FrameLayout? = null) {
        // Showing first detaches the card from any current parent, because addView throws
        // IllegalStateException for a view that already has one.
        if (isShow) {
            (parent as? ViewGroup)?.removeView(this)
            // With a null container the width falls back to 0 and the card is not added anywhere.
            val cardWidth = container?.width ?: 0
            container?.addView(
                this, LayoutParams(
                    cardWidth,
                    (cardWidth * 0.48).toInt()
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            )
            // The enter animation is deferred to the next animation frame after attaching, and
            // clearAnimation first stops any animation still set on the view.
            postOnAnimation {
                clearAnimation()
                // 入场动画
                val animation =
                    AnimationUtils.loadAnimation(context, 2130772121)
                startAnimation(animation)
            }
        } else {
            // 退场动画，结束后从父布局移除
            val animation = AnimationUtils.loadAnimation(context, 2130772122)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // The card detaches from whichever parent it has when the exit animation finishes,
                // not from the container it was shown in.
                override fun onAnimationEnd(animation: Animation) {
                    (parent as? ViewGroup)?.removeView(this@QuickReplyChatCardView)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            startAnimation(animation)
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setSendMsgListener(listener: OnSendMsgListener) {
        this.listener = listener
    }

    interface OnSendMsgListener {
        fun onQuickReplySelected(item: QuickReplyData.QuickCardItem?)
    }

    fun onDestroy() {
        countDownTimer?.cancel()
        // Nulling the timer forces the next showCardView to build a fresh one.
        countDownTimer = null
    }
}
