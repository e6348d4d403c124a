/*
 * Takes a successful Lpcurl response and stores it with the extra bean given at construction as a
 * Success in lpcurlResult.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.models.SubmitOrderExtraBean

class SubmitOrderCallback(
    private val viewModel: ImpViewModel,
    private val submitOrderExtraBean: SubmitOrderExtraBean
) : NetRequest.ResponseListener<Lpcurl>() {

    override fun onResponse(response: Lpcurl?) {
        handleLpcurl(response)
    }

    private fun handleLpcurl(lpcurl: Lpcurl?) {
        // A null response is still recorded as Success.
        viewModel.setState { copy(lpcurlResult = LpcurlResult.Success(lpcurl, submitOrderExtraBean)) }
    }
}
