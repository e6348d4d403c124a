package com.dradenor.imp.models

import java.io.Serializable

/** One element of a marketing widget (text, picture, label, timer, hot area …, by cType) and its look. */
class WItem() : Serializable {
    var uid: Int? = null
    var cType: Int? = null
    var text: String? = null
    var color: String? = null
    var height: Float? = null
    var width: Float? = null
    var fontSize: Float? = null
    var isBold: Int? = null
    var textLine: Int? = null
    var lineHeight: Float? = null
    var bgColor: String? = null
    var url: String? = null
    var data: String? = null
    var imageList: List<String>? = null
    var s: List<WItem>? = null
    var position: Int? = null
    var closePosition: Int? = null
    var speed: Float? = null
    var paddingLeft: Float? = null
    var paddingRight: Float? = null
    var marginItem: Float? = null
    var left: Float? = null
    var top: Float? = null
    var right: Float? = null
    var bottom: Float? = null
    var borderRadius: Float? = null
    var borderRadius4: String? = null
    var borderWidth: Float? = null
    var borderColor: String? = null
    var flexDirection: Int? = null
    var justifyContent: Int? = null
    var icon: String? = null
    var iconColor: String? = null
    var iconFontSize: Float? = null
    var iconIsBold: Int? = null
    var iconPosition: Int? = null
    var iconMargin: Float? = null
    var iconWidth: Float? = null
    var iconHeight: Float? = null
    var numTime: Long? = null
    var numColor: String? = null
    var numBgColor: String? = null
    var numIsBold: Int? = null

    /**
     * The form the widget decoders build an element in: the 49 element values in layout order,
     * then two "value left out" bit masks and a marker. Only the height (position 3) and cType
     * (position 43) are ever given.
     */
    constructor(vararg values: Any?) : this() {
        val given = { index: Int -> values.size > 50 && ((values[49 + index / 32] as Int) shr (index % 32) and 1) == 0 }
        if (given(3)) height = (values[3] as Number?)?.toFloat()
        if (given(43)) cType = (values[43] as Number?)?.toInt()
    }
}
