/*
 * Gives PAG and Lottie views Kotlin extension calls that forward to AnimationViewKt and
 * LottieSkinUtil; @file:JvmName makes Java see these functions as static methods of
 * AnimationViewExt.
 */
@file:JvmName("AnimationViewExt")

package com.dradenor.yike.mvp.animation2

import com.syronix.widget.SecureLottieAnimationView
import org.libpag.PAGView

/**
 * Kotlin-side names of [AnimationViewKt] and [LottieSkinUtil] for PAG and Lottie views.
 */
fun PAGView.playPagIfAllowed() = AnimationViewKt.playPagIfAllowed(this)

fun PAGView.releasePag() = AnimationViewKt.releasePag(this)

fun SecureLottieAnimationView.playLottieIfAllowed() = AnimationViewKt.playLottieIfAllowed(this)

fun SecureLottieAnimationView.applySkinLottie(lottieName: String?): Boolean =
    LottieSkinUtil.applySkinLottie(this, lottieName)
