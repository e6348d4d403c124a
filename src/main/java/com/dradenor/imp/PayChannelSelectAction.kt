/*
 * Callback for choosing a payment channel in a sheet dialog. When an item is picked, it dismisses
 * the dialog and starts payment on ImpNaActivity with that channel.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.imp.models.Info

/**
 * 支付渠道选择回调
 */
internal class PayChannelSelectAction(
    private val dialogUtil: SheetDialogFactory,
    private val activity: ImpNaActivity
) : (Info.PayChannelListItem) -> Unit {
    override fun invoke(item: Info.PayChannelListItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                29898,
                arrayOf<Class<*>>(Info.PayChannelListItem::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The dialog is closed before payment starts, so the sheet is not left open over the
        // payment flow.
        dialogUtil.dismissDialog()
        // The true flag is always passed for a channel chosen from this sheet.
        ImpNaActivity.startPaymentWithFlag(activity, item, true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
