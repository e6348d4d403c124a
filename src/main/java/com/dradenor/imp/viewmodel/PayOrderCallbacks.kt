/*
 * Listeners of a coin payment request. Each writes its outcome into the view model's payCoinStatus
 * through setState: success with the response, failure with the error. Both carry payChannel so
 * readers know which channel was paid through.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.Docoinpay

/** Records a coin payment's answer, with the channel it was paid through. */
class PayOrderCallback(
    private val model: ImpViewModel,
    private val payChannel: Long,
) : NetRequest.ResponseListener<Docoinpay>() {
    override fun onResponse(response: Docoinpay?) {
        model.setState { copy(payCoinStatus = PayResult2.Success(response, payChannel)) }
    }
}

class PayOrderErrorCallback(
    private val model: ImpViewModel,
    private val payChannel: Long,
) : NetRequest.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
        model.setState { copy(payCoinStatus = PayResult2.Failure(error, payChannel)) }
    }
}
