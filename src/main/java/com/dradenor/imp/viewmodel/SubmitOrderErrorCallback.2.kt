package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.SubmitOrderExtraBean

class SubmitOrderErrorCallback(
    private val model: ImpViewModel,
    private val bean: SubmitOrderExtraBean,
) : NetRequest.ErrorListener(){
    override fun onErrorResponse(error: NetError?) {
        // A null error changes nothing, so no Failure is posted and the previous submitOrderResult
        // remains.
        error?.let {
            model.setState {
                copy(submitOrderResult = SubmitOrderResult.Failure(error,bean))
            }
        }
    }
}
