/*
 * Takes a successful page response, which may be null, and applies it to the view model as a
 * PageJsonStateUpdate.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.PageJson

class PageLoadCallback(
    private val viewModel: ImpViewModel
) : NetRequest.ResponseListener<PageJson>() {

    override fun onResponse(response: PageJson?) {
        handlePageJson(response)
    }

    private fun handlePageJson(json: PageJson?) {
        viewModel.setState(PageJsonStateUpdate(json))
    }
}
