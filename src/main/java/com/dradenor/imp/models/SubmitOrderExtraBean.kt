package com.dradenor.imp.models

import java.io.Serializable

/**
 * What travels with an order request and comes back with its answer: the pay channel, the order
 * type (1 = a free or present order from a page action), and the page action that placed it.
 */
class SubmitOrderExtraBean(
    var payChannel: Long = 0,
    var orderType: Int = 0,
) : Serializable {
    var scPathType: String = ""
    var delayPathType: String = ""
    var toastTime: Long = 0
    var pageActionItem: NativeData.PageActionItem = NativeData.PageActionItem()
    var zkTsJw: Boolean = false
    var hasLoad: Boolean = false
    var actionType: String = ""

    @Transient
    var jumpAction: (() -> Unit)? = null

    /** 1 for an order that is a present (orderType 1), else 0. */
    @get:JvmName("getPresent")
    val isPresent: Int
        get() = if (orderType == 1) 1 else 0

    fun isPresent(): Int = isPresent
}
