/*
 * When completion is signalled after a failed order submit, either resubmits the page action or
 * restarts payment with the selected channel.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.router.CompleteCallback
import com.dradenor.imp.viewmodel.SubmitOrderResult

class PayCompleteCallback(
    private val submitOrderResult: SubmitOrderResult,
    private val activity: ImpNaActivity
) : CompleteCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Requires submitOrderResult to be SubmitOrderResult.Failure, because any other variant makes
     * the cast below throw ClassCastException.
     */
    override fun onComplete() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29941, arrayOf<Class<*>>(), Void.TYPE).isSupported) return
        (submitOrderResult as SubmitOrderResult.Failure).submitOrderExtraBean.apply {
            if (isPresent() == 1) {
                activity.submitPageActionOrder(pageActionItem, false)
            } else {
                // With no selected pay channel, nothing happens.
                activity.getSelectedPayChannel()?.let {
                    activity.startPayFlow(it)
                }
            }
        }
    }
}
