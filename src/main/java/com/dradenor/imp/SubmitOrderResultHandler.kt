/*
 * Routes order submission results for the activity. Every Success updates the tracker first. If
 * isPresent() is 1, it may confirm an already paid order and then stops. Otherwise it stores the
 * order and either shows loading for a paid order or dispatches by pay channel. A Failure hides
 * loading and maps the error code to a message, a URL or a callback, then logs a failure event.
 */
package com.dradenor.imp

import com.baidu.homework.common.net.NetError
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.imp.models.Info
import com.dradenor.imp.models.Submitorder
import com.dradenor.imp.router.ImpNaRouter
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.PayStatistics
import com.dradenor.imp.viewmodel.ImpViewModel
import com.dradenor.imp.viewmodel.SubmitOrderResult
import com.dradenor.imp.widget.pay.ImpNaPayViewXiFu

class SubmitOrderResultHandler(
    private val activity: ImpNaActivity
) : Function1<SubmitOrderResult, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun invoke(state: SubmitOrderResult): Unit {
        var patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(state),
            this,
            changeQuickRedirect,
            false,
            29939,
            arrayOf(SubmitOrderResult::class.java),
            Void.TYPE
        )
        if (patchProxyResult.isSupported) {
            return
        }
        if (state is SubmitOrderResult.Idle) {
            return
        }
        if (state is SubmitOrderResult.Success) {
            var data: Submitorder = state.data
            // The tracker gets the short URL and the expireTime/currentTime pair on every Success,
            // before any branching.
            ImpNaActivity.getImpTracker(this.activity)
                .setUrl(data.shortUrl)
            ImpNaActivity.getImpTracker(this.activity)
                .setIds(data.expireTime, data.currentTime)
            // When isPresent() returns 1, this path never stores the order and never launches a
            // payment.
            if (state.submitOrderExtraBean.isPresent() == 1) {
                ImpNaActivity.hideLoadingStatic(activity)
                // Confirmation runs only when payStatus is 1 and zkTsJw is false. Otherwise this
                // branch just hides loading and returns.
                if (data.payStatus == 1L && !state.submitOrderExtraBean.zkTsJw) {
                    SheetDialogFactory.showMessage("赠课成功")
                    // The flow pond JSON, actId and extdata all come from the activity's key info.
                    // A missing actId or extdata is sent as an empty string.
                    var json: String = FlowPondUtil
                        .instance.getEncodedFlowPondJson(ImpNaActivity.getKeyInfo(activity))
                    var viewModel: ImpViewModel = ImpNaActivity.getViewModelFor(activity)
                    viewModel.confirmOrder(
                        state.data.orderIds,
                        data.payStatus.toString(),
                        data.skuIds,
                        state.submitOrderExtraBean.scPathType,
                        state.submitOrderExtraBean.delayPathType,
                        json,
                        ImpNaRouter.instance.appInfo.impCommonData
                            ?.platform,
                        ImpNaActivity.getKeyInfo(activity)?.actId ?: "",
                        ImpNaActivity.getKeyInfo(activity)?.extdata ?: "",
                        state.submitOrderExtraBean
                    )
                }
                return
            }
            ImpNaActivity.setSubmitOrder(activity, data)
            // With payStatus 1, no payment is launched: loading is shown and the event carries
            // "payStatus=1" as its detail.
            if (data.payStatus == 1L) {
                ImpNaActivity.showLoadingStatic(activity)
                val event = PayStatistics.instance.payOrderSuccessEvent
                var selectedChannel: Info.PayChannelListItem? =
                    ImpNaActivity.getSelectedPayChannel(activity)
                // When no channel is selected, null.toString() sends the text "null" as the
                // channel.
                PayStatistics.instance.sendPayEvent(
                    event,
                    selectedChannel?.payChannel.toString(),
                    "payStatus=1", ""
                )
                return
            }
            val event = PayStatistics.instance.payOrderSuccessEvent
            var selectedChannel: Info.PayChannelListItem? =
                ImpNaActivity.getSelectedPayChannel(activity)
            PayStatistics.instance.sendPayEvent(
                event,
                selectedChannel?.payChannel.toString(), "", ""
            )
            // Only channels 2, 1, 44 and 9 act here. Any other value logs the event and then does
            // nothing more.
            val payChannel: Long = state.submitOrderExtraBean.payChannel
            if (payChannel == 2L) {
                ImpNaActivity.launchPaySdkFor(activity, data.payInfo, 2)
            } else if (payChannel == 1L) {
                ImpNaActivity.launchPaySdkFor(activity, data.payInfo, 1)
            } else if (payChannel == 44L) {
                // Channels 44 and 9 hide loading before handing the order on, while 2 and 1 go to
                // the SDK without touching it.
                ImpNaActivity.hideLoadingStatic(activity)
                ImpNaActivity.handleSubmitOrder(activity, data)
            } else if (payChannel == 9L) {
                ImpNaActivity.hideLoadingStatic(activity)
                ImpNaActivity.payWithOrder(activity, data, 9L)
            }
        } else if (state is SubmitOrderResult.Failure) {
            ImpNaActivity.hideLoadingStatic(activity)
            val errorCode: NetError? = state.err
            // A zkTsJw failure stops after hiding loading. The pay view keeps its paying flag and
            // no failure event is sent.
            if (state.submitOrderExtraBean.zkTsJw) {
                return
            }
            val payView: ImpNaPayViewXiFu? = ImpNaActivity.getPayViewFor(activity)
            payView?.setPaying(false)
            // code is null when err or its errorCode is null. A null code matches neither 4, 2505
            // nor the three listed codes, so it falls to a message branch.
            val code: Int? = errorCode?.errorCode?.code
            if (code != 4) {
                if (code != 2505) {
                    if (code == 13021001 || code == 13021003 || code == 13021006) {
                        SheetDialogFactory.showMessage(errorCode?.errorCode?.message)
                        ImpNaActivity.trackEvent(activity, "HTI_024")
                    } else if (state.submitOrderExtraBean.isPresent() == 1) {
                        SheetDialogFactory.showMessage("活动已结束")
                    } else {
                        SheetDialogFactory.showMessage(errorCode?.errorCode?.message)
                    }
                } else {
                    // Code 2505 opens the extra URL stored by InfoResultHandler instead of showing
                    // a message.
                    ImpNaRouter.instance.openUrl(
                        activity,
                        ImpNaActivity.getExtraUrl(activity)
                    )
                }
            } else {
                // Code 4 hands the failed state to CompleteCallbackImpl through activity.start.
                activity.start(activity, CompleteCallbackImpl(state, activity))
            }
            // Every Failure that passes the zkTsJw check reaches this event, whichever branch ran
            // above.
            val event = PayStatistics.instance.payOrderFailureEvent
            var selectedChannel: Info.PayChannelListItem? =
                ImpNaActivity.getSelectedPayChannel(activity)
            PayStatistics.instance.sendPayEvent(
                event,
                selectedChannel?.payChannel.toString(),
                errorCode?.errorCode?.message ?: "", ""
            )
        }
    }
}
