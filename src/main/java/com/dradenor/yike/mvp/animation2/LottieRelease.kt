@file:JvmName("LottieRelease")

package com.dradenor.yike.mvp.animation2

import com.syronix.widget.SecureLottieAnimationView

/**
 * Releases a Lottie view: the Kotlin-side names of [AnimationViewKt.releaseLottieView].
 */
@JvmName("releaseLottieViewExt")
fun SecureLottieAnimationView.releaseLottieView() = AnimationViewKt.releaseLottieView(this)

fun releaseLottieView(view: SecureLottieAnimationView) = AnimationViewKt.releaseLottieView(view)
