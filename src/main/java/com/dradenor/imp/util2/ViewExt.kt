package com.dradenor.imp.util2

import android.view.View
import com.baidu.homework.common.ui.dimen.DensityUtil
import com.dradenor.imp.models.Description

/* Kotlin forms of ViewUtils' helpers. */

fun View.show() = ViewUtils.show(this)

fun View.gone() = ViewUtils.gone(this)

fun Any.dpToPx(dp: Float): Int = ViewUtils.dpToPx(this, dp)

fun numberToPx(number: Number): Int = ViewUtils.numberToPx(number)

/** The corner radius of a dialog's background, in pixels, from the given dp. */
fun Description.cornerRadius(dp: Float): Float = DensityUtil.dp2px(dp).toFloat()
