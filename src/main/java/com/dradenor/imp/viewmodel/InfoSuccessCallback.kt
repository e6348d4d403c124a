/*
 * Stores a received info response in the view model's state as a successful info result.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.Info

class InfoSuccessCallback(
    private val model: ImpViewModel,
) : NetRequest.ResponseListener<Info>() {
    override fun onResponse(response: Info?) {
        handleInfo(response)
    }

    fun handleInfo(info: Info?) {
        // A null response leaves the state unchanged, so no result is set.
        info?.let {
            model.setState {
                copy(infoResult = InfoResult.Success(info))
            }
        }
    }
}
