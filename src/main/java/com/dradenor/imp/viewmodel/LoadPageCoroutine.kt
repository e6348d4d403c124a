/*
 * Starts a page load; its result reaches the view model's state only through the two callbacks
 * passed to the repository.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.imp.models.PageJson
import com.dradenor.imp.router.ImpNaRouter

/**
 * 加载页面数据
 */
suspend fun loadPage(extdata: String, flowPond: String, pageIds: String, viewModel: ImpViewModel) {
    val appInfo = ImpNaRouter.instance.getAppInfo()
    val request = PageJson.Input.buildInput(extdata, flowPond, appInfo, pageIds)
    viewModel.inputRepository.request(request, PageLoadCallback(viewModel), PageLoadErrorCallback(viewModel))
}
