/*
 * Marks the view model's info result as failed when an info request errors.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest

class InfoErrorCallback (
    private val model: ImpViewModel,
) : NetRequest.ErrorListener(){
    override fun onErrorResponse(error: NetError?) {
        model.setState {
            // The NetError is dropped; every failure maps to this one shared value.
            copy(infoResult = InfoResult.Error.INSTANCE)
        }
    }
}
