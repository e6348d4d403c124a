package com.dradenor.imp.halfdialog

import java.io.Serializable

/**
 * What a page asks of the half-screen web dialog: the URL, whether a close button shows (1), the
 * height as a share of the screen, and whether a tap on the mask closes it (1).
 */
data class WebDialogParams(
    val url: String,
    val isShowCloseBtn: Int,
    val height: Double,
    val isMask: Int,
) : Serializable
