/*
 * Serializable payload naming which lottie animation to play, as one of the TYPE_ integer codes.
 */
package com.dradenor.yike.mvp.plugin.lottie.show

import java.io.Serializable

data class ShowLottieData(var type: Int
) : Serializable {
    companion object {

        const val TYPE_BOMB = 1
        const val TYPE_ATTENTION = 2
        const val TYPE_SIT_UPRIGHT = 3
        const val TYPE_UNDISTRACTED = 4
    }
}
