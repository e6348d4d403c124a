/*
 * Applies loaded info to the activity. On Success it stores the parent pay URL and the coin
 * recharge URL. It then passes the pay channel list and the coin balance to the tracker and both
 * pay views, and enables the XiFu pay view. On Error it disables that view, and Idle changes
 * nothing.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.imp.models.Info
import com.dradenor.imp.viewmodel.InfoResult
import com.dradenor.imp.widget.pay.ImpNaPayInnerView
import com.dradenor.imp.widget.pay.ImpNaPayViewXiFu

class InfoResultHandler(
    private val activity: ImpNaActivity
) : Function1<InfoResult, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun invoke(state: InfoResult): Unit {
        var patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(state),
            this,
            changeQuickRedirect,
            false,
            29943,
            arrayOf(InfoResult::class.java),
            Void.TYPE
        )
        if (patchProxyResult.isSupported) {
            return
        }
        if (state is InfoResult.Idle) {
            return
        }
        if (state is InfoResult.Success) {
            var data: Info = state.data
            val balance = data.zybCoin.balanceCoin
            // The recharge URL saved as the extra URL is the one SubmitOrderResultHandler opens on
            // error code 2505.
            ImpNaActivity.setPayUrl(activity, data.parentPayUrl)
            ImpNaActivity.setExtraUrl(activity, data.coinReChargeUrl)
            ImpNaActivity.getImpTracker(activity)
                .setPayChannels(data.payChannelList, balance)
            val payInnerView: ImpNaPayInnerView? =
                ImpNaActivity.getPayInnerView(activity)
            // The inner view and the XiFu view each get the same list and balance. Either view may
            // be absent, and only the XiFu view is enabled.
            payInnerView?.setPayChannelList(data.payChannelList)
            payInnerView?.setPayCoin(balance)
            var payView: ImpNaPayViewXiFu? = ImpNaActivity.getPayViewFor(activity)
            payView?.let { 
                it.setPayChannelList(data.payChannelList)
                it.setPayCoin(balance)
                it.setPayEnable(true)
            }
        } else if (state is InfoResult.Error) {
            var payView: ImpNaPayViewXiFu? = ImpNaActivity.getPayViewFor(activity)
            payView?.setPayEnable(false)
        }
    }
}
