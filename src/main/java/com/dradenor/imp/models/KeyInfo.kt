package com.dradenor.imp.models

import java.io.Serializable

/**
 * What a native page knows about itself: where it came from (flow pond, last page), the page it
 * shows, and the pay bar settings its PA and BB components set. The flow pond strings are filled
 * once by FlowPondUtil and kept here.
 */
class KeyInfo : Serializable {
    var flowPond: String = ""
    var flowPondJsonString: String = ""
    var flowPondQueryString: String = ""
    var lastFrom: String = ""
    var prov: String = ""
    var h5Url: String? = null
    var extdata: String = ""
    var gradeId: String = ""
    var gradeDefaultText: String = ""
    var pageVersion: String? = null
    var handleScheme: Int = 0
    var pageId: Long = 0
    var actId: String = ""
    var sessionId: String = ""
    var pageTitle: String? = null
    var bgColor: String? = null
    var nativeStayDialog: Int = 0
    var businessType: Int = 0

    var isShowPay: Boolean = false
    var skuId: Long = 0
    var saleChannel: Long = 0
    var btnText: String = ""
    var btnPriceText: String = ""
    var isShowGradeBtn: Boolean = false
    var btnBgColor: String = ""
    var btnType: Int = 0
    var btnImageUrl: String = ""
    var btnImageWidth: Float = 0f
    var btnImageHeight: Float = 0f
    var slideBottom: Int = 0
    var payChannelType: Int = 0
    var scPathType: Int = 0
    var delayPathType: Int = 0
    var resultAd: Boolean = false
    var isAnimation: Boolean? = false

    /** The pay channels are listed inside the page (payChannelType 1) rather than in the pay bar. */
    val isPayInner: Boolean
        get() = payChannelType == 1

    /** The bottom button is the big one (btnType 1). */
    val isBtnBig: Boolean
        get() = btnType == 1

    override fun toString(): String =
        "KeyInfo(pageId=$pageId, actId=$actId, flowPond=$flowPond, lastFrom=$lastFrom, gradeId=$gradeId, skuId=$skuId)"
}
