/*
 * When the lottie animation ends, logs it and has ReceiveScoreView mark the score box hidden and
 * tear down its views and sound player.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.syronix.widget.SecureLottieAnimationView

class AnimationEndListener internal constructor(
    private val view: SecureLottieAnimationView,
    private val receiveScoreView: ReceiveScoreView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.log.i("lottie", "lottie onAnimationEnd ")
        receiveScoreView.setLayoutShown(false)
        receiveScoreView.reset()
    }
}
