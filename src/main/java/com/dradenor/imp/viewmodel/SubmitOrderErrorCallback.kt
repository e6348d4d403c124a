/*
 * Writes a failed request into one of two state fields, chosen by whether an extra bean was
 * supplied.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.SubmitOrderExtraBean

class SubmitOrderErrorCallback(
    private val viewModel: ImpViewModel,
    private val bean: SubmitOrderExtraBean? = null,
) : NetRequest.ErrorListener() {

    override fun onErrorResponse(error: NetError?) {
        // Without a bean, the error is recorded in lpcurlResult even when it is null.
        if (bean == null) {
            viewModel.setState { copy(lpcurlResult = LpcurlResult.Error(error)) }
            return
        }
        // With a bean, a null error leaves the state unchanged.
        error?.let {
            viewModel.setState {
                copy(submitOrderResult = SubmitOrderResult.Failure(error,bean))
            }
        }
    }
}
