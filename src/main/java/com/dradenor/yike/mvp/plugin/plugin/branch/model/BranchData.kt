/*
 * Carries one branch entry's picture, video, colour, type codes and timing as a mutable
 * Serializable value.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch.model

import java.io.Serializable

data class BranchData (
    var picUrl: String,
    var opType: Int,
    var bgcolor: String,
    var videoUrl: String,
    var endTimeDuration: Int,
    var sourceType: Int,
    var startTime: Long,
    var kouboType:Int
) : Serializable {

}
