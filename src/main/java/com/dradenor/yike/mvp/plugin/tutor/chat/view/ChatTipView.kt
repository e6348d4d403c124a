/*
 * Shows a tutor chat message in a 170dp bubble that slides in from the right onto the activity's
 * content view, pinned near the bottom-right corner of the given container. showMessage either
 * updates the text and restarts the countdown while the bubble is entering or shown, or attaches
 * the bubble and runs the enter animation, whose end starts the countdown. hide runs the exit
 * animation, whose end detaches the view, or detaches it at once. The state field tracks these
 * phases and is moved forward by animator listeners. A room-data observer re-places the bubble
 * whenever it is not NOT_SHOW.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.common.ui.dimen.DensityUtil
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper
import com.dradenor.yike.mvp.util.ScreenUtil

/**
 * 辅导聊天弹窗实现
 */
class ChatTipView(private val context: Context, private val container: ViewGroup) : TutorChatView {

    // 进入动画
    private var hideAnimator: AnimatorSet? = null

    // 离开动画
    private var showAnimator: AnimatorSet? = null

    // 容器视图
    private var bubbleView: View? = null

    // 老师名称
    private var teacherNameView: TextView? = null

    // 倒计时
    private var countdownView: TextView? = null

    // 关闭按钮
    private var closeButton: ImageButton? = null

    // 消息内容
    private var contentView: TextView? = null

    // 确认按钮
    private var confirmView: TextView? = null

    // 倒计时控制器
    private var countDownTimer: ClockCountDownHelper? = null

    // 直播间数据监听，数据变化时重新计算弹窗位置
    private var dataObserver: Observer<LivingRoomViewModel.RoomData>? = null

    /**
     * Set through setListener; it is told of a button press before the bubble starts hiding, and
     * nothing is called while it is null.
     */
    private var listener: Listener? = null

    /**
     * 弹窗的当前状态：
     * 1. 正在显示中动画
     * 2. 正在显示中
     * 3. 正在显示退出动画
     * 4. 未显示
     */
    private var state: State

    companion object {
        /**
         * Checked by showMessage to choose between updating in place and attaching anew, and by
         * the room-data observer to skip re-placing while hidden.
         */
        enum class State {
            SHOWING_ANIMATING,
            SHOWING,
            SHOWING_DISMISS_ANIMATING,
            NOT_SHOW,
        }
    }

    init {
        initViews()

        // Set after initViews, so an observer callback that comes in before the first showMessage
        // sees NOT_SHOW and returns.
        state = State.NOT_SHOW
    }

    /**
     * 构建弹窗布局参数
     */
    private fun createLayoutParams(): FrameLayout.LayoutParams {

        // The 170dp width equals the translationX distance of both animators, so the bubble starts
        // and ends exactly one width to the right of where it rests.
        val layoutParams = FrameLayout.LayoutParams(
            DensityUtil.dipToPx(context, 170f),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        val offset = DensityUtil.dipToPx(context, 10f)

        val xy = IntArray(2)
        container.getLocationOnScreen(xy)

        // Margins are measured from the screen edges and then grown by offset. For example, with a
        // screen width of 1080, a container x of 700, a width of 300 and an offset of 30, the
        // margin is 110, so the bubble's right edge sits 30px inside the container's right edge.
        val realMarginRight = ScreenUtil.getScreenWidth() - xy[0] - container.layoutParams.width + offset
        val realMarginBottom = ScreenUtil.getScreenHeight() - xy[1] - container.layoutParams.height + offset

        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        layoutParams.bottomMargin = realMarginBottom
        layoutParams.rightMargin = realMarginRight

        return layoutParams
    }

    private fun initViews() {
        // Inflated without a parent, so its layout params come only from createLayoutParams when
        // it is added in showMessage.
        bubbleView = LayoutInflater.from(context).inflate(R.layout.layout_tutor_chat_tip, null, false)
        teacherNameView = bubbleView?.findViewById(R.id.tutor_chat_tip_teacher_name)
        countdownView = bubbleView?.findViewById(R.id.tutor_chat_tip_countdown)
        closeButton = bubbleView?.findViewById(R.id.tutor_chat_tip_close)
        contentView = bubbleView?.findViewById(R.id.tutor_chat_tip_content)
        confirmView = bubbleView?.findViewById(R.id.tutor_chat_tip_confirm)
        bindClickListeners()

        // 显示中时，直播间数据变化后重新设置位置
        dataObserver = Observer {
            // When hidden, the next showMessage computes fresh params anyway, so the update is
            // skipped.
            if (state == State.NOT_SHOW) {
                return@Observer
            }
            // Posting runs the update after the current layout pass, when the container's screen
            // location and size reflect the new room data.
            bubbleView?.post {
                bubbleView?.layoutParams = createLayoutParams()
            }
        }
        dataObserver?.let {
            // The context must be a FragmentActivity and a LifecycleOwner, or these casts throw;
            // the observer lives as long as that lifecycle.
            LivingRoomViewModel.get(context as FragmentActivity).roomData.observe(context as LifecycleOwner, it)
        }
    }

    private fun bindClickListeners() {
        // The listener hears of the press before the exit animation starts.
        closeButton?.setOnClickListener {
            listener?.onClose()
            // 关闭弹窗
            hide(true)
        }
        confirmView?.setOnClickListener {
            listener?.onConfirm()
            // 关闭弹窗
            hide(true)
        }
    }

    // 启动倒计时
    private fun startCountdown() {
        // Shown right away, before the helper reports its first tick.
        countdownView?.text = "5s"
        // Any running timer is released first, so a new message restarts the countdown rather than
        // adding a second one.
        countDownTimer?.release()
        countDownTimer = ClockCountDownHelper()
        countDownTimer?.setClockAdapter(object : ClockCountDownHelper.ClockAdapter() {
            override fun countDownTime(seconds: Long, times: String) {
                countdownView?.text = "${seconds}s"
            }

            override fun countDownFinish() {
                hide(true)
                countDownTimer?.release()
                countDownTimer = null
            }
        })
        // The bubble hides itself with animation once the helper reports that it has finished.
        countDownTimer?.start(6 * 1000L)
    }

    /**
     * 显示消息到底部
     */
    override fun showMessage(msg: ChatMsgInfo) {
        var content = msg.content
        // Long text is cut to 28 characters plus an ellipsis, so 30 characters become 29.
        if (content.length > 28) {
            content = content.substring(0, 28) + "…"
        }
        // While entering or shown, only the content changes; the teacher name stays from the
        // message that opened the bubble.
        if (state == State.SHOWING || state == State.SHOWING_ANIMATING) {
            contentView?.text = content
            // 重新计时
            startCountdown()
        } else {
            // Detaching first lets the bubble be re-added even if an exit animation left it
            // attached.
            removeFromParent()
            (context as Activity).findViewById<ViewGroup>(android.R.id.content)
                .addView(bubbleView, createLayoutParams())
            // Listeners are removed before cancel, so the cancelled exit animation's end callbacks
            // cannot detach the newly added view or set NOT_SHOW.
            showAnimator?.removeAllListeners()
            showAnimator?.cancel()
            hideAnimator?.cancel()
            hideAnimator?.removeAllListeners()
            val view = bubbleView ?: return
            hideAnimator = createEnterAnimator(view)
            hideAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    state = State.SHOWING
                }
            })
            hideAnimator?.start()
            teacherNameView?.text = "辅导老师：" + msg.name
            contentView?.text = content

            // Set after start; the listener above moves it to SHOWING when the slide-in ends.
            state = State.SHOWING_ANIMATING
        }
    }

    // 从父布局移除
    private fun removeFromParent() {
        // Does nothing if the view is null or already detached, so repeated calls from hide and
        // the exit listener are harmless.
        bubbleView?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
        }
    }

    /**
     * 构建进入动画
     */
    private fun createEnterAnimator(target: View): AnimatorSet {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(
                target,
                "translationX",
                DensityUtil.dipToPx(context, 170f).toFloat(),
                0f
            )
        )
        // 300 ms to enter; the countdown starts only after this ends, so the visible time is the
        // animation plus the countdown.
        set.duration = 300
        set.interpolator = AccelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startCountdown()
            }
        })
        return set
    }

    /**
     * 构建退出动画
     */
    private fun createExitAnimator(target: View): AnimatorSet {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(
                target,
                "translationX",
                0f,
                DensityUtil.dipToPx(context, 170f).toFloat()
            )
        )
        // 250 ms to leave; the view stays attached until this ends, then removeFromParent runs.
        set.duration = 250
        set.interpolator = AccelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                removeFromParent()
            }
        })
        return set
    }

    /**
     * 关闭消息窗口
     * @param isHideAnimation 是否执行退出动画
     */
    override fun hide(isHideAnimation: Boolean) {
        if (isHideAnimation) {
            // Stops a slide-in that is still running so the two translationX animations do not
            // fight.
            hideAnimator?.cancel()
            // Removes the previous exit animator's listeners so its NOT_SHOW update cannot fire
            // after the new one starts.
            showAnimator?.removeAllListeners()
            val view = bubbleView ?: return
            showAnimator = createExitAnimator(view)
            showAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    state = State.NOT_SHOW
                }
            })
            showAnimator?.start()
            // Set last, so while the exit runs the state is SHOWING_DISMISS_ANIMATING until the
            // new animator's end sets NOT_SHOW.
            state = State.SHOWING_DISMISS_ANIMATING
        } else {
            // Detaches at once with no animation. The countdown timer is not released here.
            removeFromParent()
            state = State.NOT_SHOW
        }
    }

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    // 弹窗按钮点击回调
    interface Listener {
        fun onConfirm()

        fun onClose()
    }

    /** A [Listener] told as "reply" (confirm) and "close". */
    abstract class ChatTipListener : Listener {
        /**
         * Called on a confirm-button press, through onConfirm.
         */
        abstract fun onReplyClicked()

        abstract fun onCloseClicked()

        /**
         * Maps the Listener callbacks onto the two abstract ones, so subclasses implement only
         * onReplyClicked and onCloseClicked.
         */
        override fun onConfirm() = onReplyClicked()

        override fun onClose() = onCloseClicked()
    }
}
