package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest

class SubmitOrderErrorCallback(
    private val viewModel: ImpViewModel
) : NetRequest.ErrorListener() {

    override fun onErrorResponse(error: NetError?) {
        // Failures go to lpcurlResult; copy leaves all other state fields untouched.
        viewModel.setState { copy(lpcurlResult = LpcurlResult.Error(error)) }
    }
}
