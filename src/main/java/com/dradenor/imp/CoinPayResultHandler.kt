/*
 * Turns each coin payment result into UI feedback and statistics for the activity. Idle is
 * ignored. A Success whose data reports result true shows loading and logs a success event. A
 * Success without that, or a Failure, clears the pay view's paying flag, shows a failure message
 * and logs a failure event. All work goes through static ImpNaActivity helpers and the shared
 * PayStatistics instance.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.imp.models.Docoinpay
import com.dradenor.imp.util.PayStatistics
import com.dradenor.imp.viewmodel.PayResult2 as CoinPayResult
import com.dradenor.imp.widget.pay.ImpNaPayViewXiFu

class CoinPayResultHandler(
    private val activity: ImpNaActivity
) : Function1<CoinPayResult, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun invoke(state: CoinPayResult): Unit {
        var patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(state),
            this,
            changeQuickRedirect,
            false,
            29909,
            arrayOf(CoinPayResult::class.java),
            Void.TYPE
        )
        // When a Robust patch handles the call, its work replaces everything below.
        if (patchProxyResult.isSupported) {
            return
        }
        if (state is CoinPayResult.Idle) {
            return
        }
        if (state is CoinPayResult.Success) {
            var payResultBean: Docoinpay? = state.data
            // Null data counts as a failure, the same as a false result, and falls through to the
            // failure path.
            if (payResultBean != null && payResultBean.result) {
                ImpNaActivity.showLoadingStatic(activity)
                PayStatistics.instance.sendPayEvent(
                    PayStatistics.instance.paySuccessEvent,
                    state.payChannel.toString(), "", ""
                )
                // Returning here leaves the loading state shown and skips the failure handling
                // below.
                return
            }
            var payView: ImpNaPayViewXiFu? = ImpNaActivity.getPayViewFor(activity)
            payView?.setPaying(false)
            SheetDialogFactory.showMessage("支付失败")
            PayStatistics.instance.sendPayEvent(
                PayStatistics.instance.payFailureEvent,
                state.payChannel.toString(), "", ""
            )
        } else if (state is CoinPayResult.Failure) {
            var payView: ImpNaPayViewXiFu? = ImpNaActivity.getPayViewFor(activity)
            payView?.setPaying(false)
            SheetDialogFactory.showMessage("支付失败")
            // Unlike the Success failure path, this sends the net error's message as detail. It
            // sends an empty string when any link in that chain is null.
            PayStatistics.instance.sendPayEvent(
                PayStatistics.instance.payFailureEvent,
                state.payChannel.toString(),
                state.err?.errorCode?.message ?: "", ""
            )
        }
    }
}
