/*
 * Returns a handler for order-check results: a Success branches on the returned order status to
 * show loading, toast a closed order or retry, and a Failure always retries. Both reporting paths
 * then send a payCheckOrderEvent with the selected pay channel, a status or error label and
 * activity.retryCount, so each check outcome is reported once.
 */
package com.dradenor.imp

import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.imp.util.PayStatistics
import com.dradenor.imp.viewmodel.PayState

internal fun checkOrderStateHandler(activity: ImpNaActivity) = { state:PayState ->
    when(state){
        is PayState.Idle->{
            // no-op
        }
        is PayState.Success->{
            val checkOrderData = state.data
            // Missing data makes the status null, which matches neither 1 nor 5 and so goes to the
            // retry branch.
            when (checkOrderData?.status) {
                1L -> {
                    activity.showLoadingStatic()
                }
                5L -> { // 订单已关闭
                    SheetDialogFactory.showToast("订单已关闭")
                }
                else -> {
                    activity.triggerRetry()
                }
            }
            val payChannelItem = activity.selectedPayChannel
            // Null values print as text here, so missing data gives "status_null" and no selected
            // channel gives "null".
            PayStatistics.instance.sendPayEvent(PayStatistics.instance.payCheckOrderEvent,
                    payChannelItem?.payChannel.toString(), "status_${checkOrderData?.status}", "checkCount_${activity.retryCount}")
        }
        is PayState.Failure->{
            activity.triggerRetry()
            val payChannelItem = activity.selectedPayChannel
            // An absent error code or message is reported as an empty string.
            PayStatistics.instance.sendPayEvent(PayStatistics.instance.payCheckOrderEvent,
                    payChannelItem?.payChannel.toString(), state.err?.errorCode?.message?:"", "checkCount_${activity.retryCount}")
        }
    }
}
