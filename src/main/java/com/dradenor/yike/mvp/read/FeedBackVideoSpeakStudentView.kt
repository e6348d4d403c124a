/*
 * Builds the window that shows a speaking student during playback, and mounts it on the given
 * container as soon as it is constructed. The constructor inflates the layout, sizes it to the
 * room, centres it, styles the avatar, and applies tablet sizes. showLabel and hideLabel then
 * slide the card in and out, and both set the labelShown flag. A keyboard-visibility observer
 * reads that flag. While the card is hidden, the observer ignores keyboard changes.
 * onVolumeChanged swaps the static mic icon for a Lottie animation, and the animation's end
 * listener swaps it back.
 */
package com.dradenor.yike.mvp.read

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.baidu.homework.common.utils.StringUtils
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator
import com.baidu.homework.livecommon.util.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syronix.common.logger.Logger
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig
import com.dradenor.yike.mvp.util.ShapeDrawableFactory

/**
 * 回放时学生发言的视频窗口
 */
class FeedBackVideoSpeakStudentView(container: FrameLayout, context: Context, avatarUrl: String) {
    private val container: FrameLayout
    private val context: Context
    private val rootView: View
    private var micIcon: ImageView? = null
    private var micLottie: SecureLottieAnimationView? = null
    private var avatarBackContainer: FrameLayout? = null
    /**
     * Set to true by showLabel and false by hideLabel. The keyboard observer reads it to decide
     * whether it may change the mic icon.
     */
    private var labelShown = false
    private val logger = Logger("FeedBackVideoSpeakStudentView", true)
    private var avatarImage: ImageView? = null
    private var labelImage: ImageView? = null
    private var myView: ConstraintLayout? = null
    private var avatarBg: View? = null
    /**
     * Set once from DensityUtil.isTablet. It selects the smaller corner radius and the larger
     * card, label and mic sizes.
     */
    private var isLargeScreen = false
    /**
     * Corner radius in dp: 7.5 on phones, 6.0 on tablets. It is used for the card border, the
     * avatar background and the avatar container's clip outline.
     */
    private var avatarRadius = 7.5f

    init {
        // Inflated with no parent, so the root's XML layout params are not applied. The params
        // built below decide its size when it is added to the container.
        rootView = LayoutInflater.from(context).inflate(R.layout.mvp_feed_back_student_speak, null)
        this.container = container
        this.context = context
        isLargeScreen = DensityUtil.isTablet(context)
        if (isLargeScreen) {
            avatarRadius = 6.0f
        }

        val apiMgr = ServiceLocator.getInstance()
        // The room size returned by this service becomes the width and height of the whole window.
        val layout: RoomLayoutApi = apiMgr.getService(RoomLayoutApi::class.java)
        val screeWidthPx = RoomLayoutConfig.getScreenWidth()
        RoomLayoutConfig.getScreenHeight()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.width = layout.getRoomWidth()
        params.height = layout.getRoomHeight()
        // Centers the view horizontally: half of the space left beside it, e.g. screen 2400 px and
        // room width 1080 px give a 660 px margin.
        params.leftMargin = (screeWidthPx - layout.getRoomWidth()) / 2
        // The view is attached here, in the constructor, so every instance adds one more child to
        // the container.
        container.addView(rootView,params)

        myView = rootView.findViewById(R.id.book_speak_my_view)
        // Draws a transparent card with a 2 dp white border, using the same corner radius as the
        // avatar.
        myView!!.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(
            0,
            DensityUtil.dp2px(avatarRadius).toFloat(),
            DensityUtil.dp2px(2.0f),
            Color.parseColor("#FFFFFF")
        ))

        avatarBackContainer = rootView.findViewById(R.id.book_speak_my_avatar_back_container)
        micIcon = rootView.findViewById(R.id.my_view_avatar_mic)
        micLottie = rootView.findViewById(R.id.my_view_avatar_mic_lottie)
        avatarImage = rootView.findViewById(R.id.book_speak_my_view_avatar)
        avatarBg = rootView.findViewById(R.id.book_speak_my_view_avatar_bg)
        labelImage = rootView.findViewById(R.id.book_speak_my_view_avatar_label)
        // Purple fill behind the avatar with matching corners and no border. hideAvatar and
        // showAvatar toggle it together with the avatar image.
        avatarBg!!.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(
            Color.parseColor("#5643D3"),
            DensityUtil.dp2px(avatarRadius).toFloat(), 0, 0
        ))
        // When the URL is empty, no load is started and the avatar keeps whatever the layout
        // defines. A failed load falls back to the default avatar drawable.
        if (!StringUtils.isEmpty(avatarUrl)) {
            Glide.with(context).asDrawable().load(avatarUrl)
                .apply(RequestOptions.circleCropTransform().error(R.drawable.mvp_live_other_stu_avatar))
                .into(avatarImage!!)
        }
        val radius = DensityUtil.dp2px(avatarRadius)
        // 裁剪成圆角
        avatarBackContainer!!.outlineProvider = RadiusOutlineProvider(radius)
        // Clipping to the rounded outline keeps any child placed in this container inside the
        // rounded corners.
        avatarBackContainer!!.clipToOutline = true
        // Each time the mic animation finishes, the static icon comes back and the Lottie view is
        // hidden. This undoes the swap made in onVolumeChanged.
        micLottie!!.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                micIcon!!.visibility = View.VISIBLE
                micLottie!!.visibility = View.GONE
            }
        })
        if (isLargeScreen) {
            // This cast requires the card's parent in the layout to be a FrameLayout, and the
            // casts below require a ConstraintLayout parent. Changing the XML parents breaks these
            // lines at runtime.
            val layoutParams = myView!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = DensityUtil.dp2px(196.0f)
            layoutParams.height = DensityUtil.dp2px(123.5f)
            myView!!.layoutParams = layoutParams
            val layoutParams2 = labelImage!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.width = DensityUtil.dp2px(47.5f)
            layoutParams2.height = DensityUtil.dp2px(24.0f)
            labelImage!!.layoutParams = layoutParams2

            val layoutParams3 = micIcon!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams3.width = DensityUtil.dp2px(20.0f)
            layoutParams3.height = DensityUtil.dp2px(20.0f)
            layoutParams3.bottomMargin = DensityUtil.dp2px(7.0f)
            layoutParams3.rightMargin = DensityUtil.dp2px(7.0f)
            micIcon!!.layoutParams = layoutParams3

            val layoutParams4 = micLottie!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams4.width = DensityUtil.dp2px(20.0f)
            layoutParams4.height = DensityUtil.dp2px(20.0f)
            layoutParams4.bottomMargin = DensityUtil.dp2px(7.0f)
            layoutParams4.rightMargin = DensityUtil.dp2px(7.0f)
            micLottie!!.layoutParams = layoutParams4
        }
        // Requires context to be a FragmentActivity, otherwise the cast throws. The observer is
        // tied to that activity's lifecycle.
        ChatShutViewModel.getInstance(context as FragmentActivity).keyboardVisible.observe(
            context as FragmentActivity, object : Observer<Boolean> {
                override fun onChanged(o: Boolean) {
                    onShutStateChanged(o)
                }

                private fun onShutStateChanged(visible: Boolean) {
                    // The icon changes only when the card is shown and the keyboard became
                    // visible. A false value never restores the previous icon.
                    if (!isLabelShown()) {
                        // 未显示，忽略状态变化
                        return
                    }
                    if (!visible) {
                        // 状态为 false，忽略
                        return
                    }
                    if (micIcon != null) {
                        micIcon!!.setImageResource(R.drawable.wyyx_logo_chat_open)
                    }
                }
            })
    }

    fun getRootView(): View {
        return rootView
    }

    fun getAvatarBackContainer(): FrameLayout? {
        return avatarBackContainer
    }

    fun getMicIcon(): ImageView? {
        return micIcon
    }

    fun getMicLottie(): SecureLottieAnimationView? {
        return micLottie
    }

    fun isLabelShown(): Boolean {
        return labelShown
    }

    /**
     * Makes the root visible and slides the card 100 px from the right to its resting place over
     * 300 ms.
     */
    fun showLabel(labelUrl: String) {
        labelShown = true
        rootView.visibility = View.VISIBLE
        val objectAnimator = ObjectAnimator.ofFloat(myView, "translationX", 100f, 0f)
        objectAnimator.duration = 300
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.start()
        // An empty label URL leaves the label image as it was.
        if (!StringUtils.isEmpty(labelUrl)) {
            Glide.with(context).asDrawable().load(labelUrl).into(
                labelImage!!)
        }

        // Without audio permission, the mic shows the disabled icon and the Lottie view is hidden.
        if (!PermissionCheckUtil.hasAudioPermission(context)) {
            micIcon!!.setImageResource(R.drawable.wyyx_record_video_speak_mic_uneable)
            micLottie!!.visibility = View.GONE
        }
    }

    /**
     * Slides the card right by 161 dp over 300 ms. The root is hidden only when that animation
     * ends.
     */
    fun hideLabel() {
        labelShown = false
        val objectAnimator = ObjectAnimator.ofFloat(
            myView,
            "translationX",
            0f,
            DensityUtil.dp2px(161.0f).toFloat()
        )
        objectAnimator.duration = 300
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.start()
        // The listener is added after start(). It still receives the end event, because the
        // animation finishes 300 ms later.
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    // Removes the container's child only when there is exactly one. With zero or
                    // several children, nothing is removed. Any exception is only logged, so the
                    // root is still hidden below.
                    if (avatarBackContainer!!.childCount == 1) {
                        avatarBackContainer!!.getChildAt(0).visibility = View.GONE
                        avatarBackContainer!!.removeViewAt(0)
                        logger.i("tag5", "回放移除view success")
                    }
                } catch (e: Exception) {
                    logger.i("tag5", "回放移除view失败")
                }
                rootView.visibility = View.GONE
            }
        })
    }

    /**
     * Hides both the purple background and the avatar image, so the two always share the same
     * visibility.
     */
    fun hideAvatar() {
        avatarBg!!.visibility = View.GONE
        avatarImage!!.visibility = View.GONE
    }

    fun showAvatar() {
        avatarBg!!.visibility = View.VISIBLE
        avatarImage!!.visibility = View.VISIBLE
    }

    fun onVolumeChanged(volume: Float) {
        // The comparison is strict, so a volume equal to the default ratio starts nothing. While
        // the animation runs, further calls are ignored until the end listener restores the icon.
        if (volume > BigReaderStateUtil.getDefaultRatio() && !micLottie!!.isAnimating) {
            micIcon!!.visibility = View.GONE
            micLottie!!.visibility = View.VISIBLE
            micLottie!!.playAnimation()
        }
    }

    /**
     * Builds the rounded rectangle from the view's current width and height each time the outline
     * is requested, so a resized container keeps its rounded corners.
     */
    private class RadiusOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
