/*
 * Records a pay response in the view model's state as a success, paired with the order extra bean
 * given at construction.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.Payresult
import com.dradenor.imp.models.SubmitOrderExtraBean

class PayResultCallback(
    private val model: ImpViewModel,
    private val bean: SubmitOrderExtraBean
) : NetRequest.ResponseListener<Payresult>(){
    override fun onResponse(response: Payresult?) {
        handlePayResult(response)
    }

    fun handlePayResult(payresult: Payresult?) {
        // Unlike the info and submit-order callbacks, a null response still produces a Success
        // that carries null.
        model.setState {
            copy(payResult = PayResult.Success(payresult, bean))
        }
    }

}
