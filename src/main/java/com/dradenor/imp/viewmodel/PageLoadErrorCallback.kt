/*
 * On a failed page request, copies the current state with pageResult set to a Failure holding the
 * error, which may be null.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest

class PageLoadErrorCallback(
    private val viewModel: ImpViewModel
) : NetRequest.ErrorListener() {

    override fun onErrorResponse(error: NetError?) {
        viewModel.setState { copy(pageResult = PageResult.Failure(error)) }
    }
}
