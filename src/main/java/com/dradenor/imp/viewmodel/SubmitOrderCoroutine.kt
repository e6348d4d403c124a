/*
 * Sends an Lpcurl request built from eight identifiers, and its callbacks write either outcome
 * into the view model's state.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.models.SubmitOrderExtraBean

/**
 * 请求 Lpcurl 数据，结果写入界面状态
 */
suspend fun submitOrder(
    taskId: String,
    channelId: String,
    uid: String,
    pvid: String,
    gradeId: String,
    skuId: String,
    actId: String,
    appletTypeId: String,
    viewModel: ImpViewModel,
    submitOrderExtraBean: SubmitOrderExtraBean
) {
    val request = Lpcurl.Input.buildInput(
        taskId, channelId, uid, pvid, gradeId, skuId, actId, appletTypeId
    )
    // The error callback gets no bean, so a failure is written to lpcurlResult as Error, not to
    // submitOrderResult.
    viewModel.inputRepository.request(
        request,
        SubmitOrderCallback(viewModel, submitOrderExtraBean),
        SubmitOrderErrorCallback(viewModel)
    )
}
