package com.dradenor.imp.halfdialog

/** An ad the page in the half-screen dialog asks for (imp_requestAd): slot and the page's ids. */
data class AdRequestParams(
    val type: Int,
    val posId: Int,
    val activityId: String,
    val sessionId: String,
    val businessType: Int,
    val pvid: String,
    val prePsid: Int,
    val gradeId: Int,
)
