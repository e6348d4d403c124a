/*
 * Records a failed pay request in the view model's state, keeping the NetError, possibly null,
 * inside the error result.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest

class PayErrorCallback(
    private val model: ImpViewModel
) : NetRequest.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
        model.setState {
            copy(payResult = PayResult.Error(error))
        }
    }
}
