package com.dradenor.imp.models

import java.io.Serializable

/**
 * A server-defined marketing widget: its texts (p1, p2, s1, s2), size and background, the child
 * widgets of cList and the tap actions of tAction; tType 2 is a dialog.
 */
class HImpInfo : Serializable {
    var tType: Int? = null
    var p1: String? = null
    var p2: String? = null
    var s1: String? = null
    var s2: String? = null
    var height: Float? = null
    var aspectRatio: Float = 0f
    var bgColor: String? = null
    var borderRadius: Float? = null
    var cList: List<WItem>? = null
    var tAction: List<ActionItem>? = null
}

/** What a tap on a widget does: actionType, the link, or the product to order. */
class ActionItem : Serializable {
    var uid: Int? = null
    var actionType: Int? = null
    var adurl: String? = null
    var skuId: Long? = null
    var saleChannelId: Long? = null
    var afterJumpType: Int? = null
}
