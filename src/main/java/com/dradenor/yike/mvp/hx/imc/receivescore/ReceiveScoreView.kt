/*
 * Plays a receive-score effect inside a host-supplied container. show inflates the layout once,
 * wires the lottie listeners, adds the layout to the container and may create a sound player, and
 * the play methods set the icons and start lottie and sound. When the lottie update value passes
 * 0.132, the score box appears and animates. reset runs when lottie or a host animator ends; it
 * removes the views and releases the player, so the next play inflates afresh.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.homework.livecommon.LiveContext
import com.syronix.common.logger.Logger
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import com.dradenor.yike.mvp.util.DeviceChecker
import java.lang.ref.WeakReference

class ReceiveScoreView(
        private val activityRef: WeakReference<Activity>,
        request: ScoreAnimationHost
) {

    private val logger = Logger("IMCReceiveScoreView", true)

    private val request: ScoreAnimationHost = request

    private var scoreLayout: LinearLayout? = null

    private var rootView: ViewGroup? = null

    private var mediaPlayer: MediaPlayer? = null

    private var lottieView: SecureLottieAnimationView? = null

    private var firstIcon: ImageView? = null

    private var secondIcon: ImageView? = null

    private var scoreAnimator: AnimatorSet? = null

    /**
     * True once the score box is revealed for the current play; cleared on restart and reset so
     * the next pass over the threshold reveals it again.
     */
    private var mLayoutShown = false

    fun setLayoutShown(shown: Boolean) {
        mLayoutShown = shown
    }

    private fun getLayoutId(): Int {
        val scoreLayId = request.getScoreOffset()
        // Zero selects the default layout; any other value is used as the layout resource id.
        return if (scoreLayId == 0) R.layout.animation_receive_score_layout else scoreLayId
    }

    fun show() {
        // Views already inflated are reused, so repeated plays before a reset don't stack layouts
        // in the container.
        if (rootView != null) return
        // Inflated without a parent, so the layout params are set by hand before the layout is
        // added.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null) as ViewGroup
        rootView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val lottie = rootView!!.findViewById<SecureLottieAnimationView>(R.id.lottie)
        lottie.visibility = View.VISIBLE
        lottie.addAnimatorUpdateListener { onScoreAnimationUpdate(it) }
        lottie.addAnimatorListener(AnimationEndListener(lottie, this))
        lottieView = lottie
        firstIcon = rootView?.findViewById(R.id.first_icon_view)
        secondIcon = rootView?.findViewById(R.id.second_icon_view)
        scoreLayout = rootView?.findViewById(R.id.box_score)
        val container = request.getScoreContainer()
        container?.addView(rootView)

        // The sound player exists only when the host reports the score visible; the play steps
        // skip sound when it is null.
        if (request.isScoreVisible()) {
            mediaPlayer = MediaPlayer.create(activityRef.get(), R.raw.out_star)
        }
        changeSkinForLottie()
    }

    private fun changeSkinForLottie() {
        // Uses the bundled asset folder when no skin lottie is applied.
        if(!ChangeSkinUtil.changeCurrencySkinLottie(true, lottieView, ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.seatAddCurrencyLot)) {
            lottieView?.imageAssetsFolder = "receive_score_show_self_lottie/"
        }
    }

    fun playResources(resourceArr: IntArray) {
        show()

        // A play arriving mid-animation cancels the running score animator. scoreAnimator is
        // cleared before cancel, so the end listener's identity check ignores that cancel and
        // doesn't reset the views.
        if (lottieView?.isAnimating == true) {
            mLayoutShown = false
            val running = scoreAnimator
            scoreAnimator = null
            running?.cancel()
            mediaPlayer?.pause()
            scoreLayout?.visibility = View.GONE
        }

        // Expects at least one entry: one sets only the first icon, two or more set both and
        // ignore the rest.
        if (resourceArr.size == 1) {
            firstIcon?.setImageResource(resourceArr[0])
        } else {
            firstIcon?.setImageResource(resourceArr[0])
            secondIcon?.setImageResource(resourceArr[1])
        }
        // Hardware acceleration is off on devices DeviceChecker flags.
        val useHardware = !DeviceChecker.isNotRecommendedSupportDevice(activityRef.get())
        lottieView?.also {
            it.useHardwareAcceleration(useHardware)
            it.playAnimation()
        }
        mediaPlayer?.also {
            it.seekTo(0)
            it.start()
        }
    }

    /**
     * lessonId 为当前课程时延迟 200ms 播放动画
     */
    fun playResourcesDelayed(resourceArr: IntArray, lessonId: Long) {
        show()

        if (lottieView?.isAnimating == true) {
            mLayoutShown = false
            val running = scoreAnimator
            scoreAnimator = null
            running?.cancel()
            mediaPlayer?.pause()
            scoreLayout?.visibility = View.GONE
        }

        if (resourceArr.size == 1) {
            firstIcon?.setImageResource(resourceArr[0])
        } else {
            firstIcon?.setImageResource(resourceArr[0])
            secondIcon?.setImageResource(resourceArr[1])
        }
        val useHardware = !DeviceChecker.isNotRecommendedSupportDevice(activityRef.get())

        // E.g. currentLessonId 5 and lessonId 5 start after 200 ms posted on the container, and
        // nothing plays if the container is null; lessonId 6 starts at once.
        if (LiveContext.instance.currentLessonId == lessonId) {
            request.getScoreContainer()?.postDelayed({
                startLottie(useHardware)
            }, 200)
        } else {
            lottieView?.also {
                it.useHardwareAcceleration(useHardware)
                it.playAnimation()
            }
            mediaPlayer?.also {
                it.seekTo(0)
                it.start()
            }
        }
    }

    private fun onScoreAnimationUpdate(animation: ValueAnimator) {
        val value = (animation.animatedValue as? Float)?.toDouble() ?: 0.0
        // A non-float value counts as 0.0; the first frame past 0.132 reveals the box, and later
        // frames skip it because mLayoutShown is true.
        if (value > 0.132) {
            scoreLayout?.let { layout ->
                if (!mLayoutShown) {
                    mLayoutShown = true
                    layout.visibility = View.VISIBLE
                    startScoreAnimation()
                }
            }
        }
    }

    private fun startScoreAnimation() {
        // Only a host animator gets the reset listener; the fallback's end leaves the views in
        // place until lottie's end listener resets them.
        var animator = request.createScoreAnimator(scoreLayout)
        if (animator == null) {
            animator = createFallbackAnimator()
        } else {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Ends of animators that a newer play replaced or cancelled are ignored.
                    if (animation !== scoreAnimator) return
                    mLayoutShown = false
                    reset()
                }
            })
        }
        scoreAnimator = animator
        animator.start()
    }

    /** 关联对象为空时使用的本地动画 */
    private fun createFallbackAnimator(): AnimatorSet {
        logger.i("lottie", "lottie scoreAnimation }")
        // Fades the box in while sliding it 120 px down over 500 ms.
        val aniX = ObjectAnimator.ofFloat(scoreLayout, "alpha", 0.0f, 1.0f);
        val aniY = ObjectAnimator.ofFloat(scoreLayout, "translationY", 0f, 120f);
        return AnimatorSet().apply {
            playTogether(aniX, aniY)
            interpolator = DecelerateInterpolator();
            duration = 500L;
        }
    }

    /**
     * Drops the views and the player rather than hiding them, so the next show inflates a new
     * layout and creates a new player.
     */
    fun reset() {
        mLayoutShown = false

        lottieView?.let { view ->
            view.visibility = View.GONE
            view.clearAnimation()
        }
        lottieView = null

        rootView?.let { root ->
            request.getScoreContainer()?.removeView(root)
        }
        rootView = null

        mediaPlayer?.also { mp ->
            if (mp.isPlaying) {
                mp.stop()
            }
            mp.release()
        }
        mediaPlayer = null
    }

    /**
     * Fields are read when the delayed post runs, so a reset during the 200 ms leaves nothing to
     * play.
     */
    private fun startLottie(useHardwareAcceleration: Boolean) {
        lottieView?.also {
            it.useHardwareAcceleration(useHardwareAcceleration)
            it.playAnimation()
        }
        mediaPlayer?.also {
            it.seekTo(0)
            it.start()
        }
    }
}
