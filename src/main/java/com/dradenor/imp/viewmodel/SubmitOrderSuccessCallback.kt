/*
 * Stores a received submit-order response in the view model's state as a success, together with
 * the extra bean that submitOrderJob passed in.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.SubmitOrderExtraBean
import com.dradenor.imp.models.Submitorder

class SubmitOrderSuccessCallback(
    private val model: ImpViewModel,
    private val bean: SubmitOrderExtraBean,
) : NetRequest.ResponseListener<Submitorder>() {
    override fun onResponse(response: Submitorder?) {
        handleSubmitOrder(response)
    }

    fun handleSubmitOrder(submitorder: Submitorder?) {
        // A null response is ignored and no result is set.
        submitorder?.let {
            model.setState {
                copy(submitOrderResult = SubmitOrderResult.Success(submitorder, bean))
            }
        }
    }

}
