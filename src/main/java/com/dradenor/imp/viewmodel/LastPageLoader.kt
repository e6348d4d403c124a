/*
 * Requests the last-page data through the view model's repository and records the outcome in
 * view-model state. The version string becomes an integer and is packed with the page id into the
 * request input. The response callback stores a success result. The error callback stores an error
 * result and also switches the page-load state to an error. A null response or null error leaves
 * state untouched.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.utils.StringUtils
import com.dradenor.imp.models.LastPage

/**
 * 加载最后一页。
 */
internal suspend fun ImpViewModel.loadLastPage(
    pageVersion: String?,
    pageId: Long
) {
    // A null or empty version falls back to 0 instead of being parsed.
    val version = if (pageVersion.isNullOrEmpty()) {
        0
    } else {
        StringUtils.toInt(pageVersion)
    }

    // Converting Long to Int keeps only the low 32 bits of the page id.
    val data = LastPage.Input.buildInput(pageId.toInt(), version)

    getRepository().request(
        data,
        object : NetRequest.ResponseListener<LastPage>() {
            override fun onResponse(response: LastPage?) {
                response?.let {
                    setState {
                        copy(lastPageResult = LastPageResult.Success(it))
                    }
                }
            }
        },
        object : NetRequest.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                error?.let {
                    it.printStackTrace()
                    setState {
                        copy(lastPageResult = LastPageResult.Error(it.toString()))
                    }
                    // Both the lastPageResult and the page-load state are updated on failure.
                    setPageLoad(ImpUiState.Error(it))
                }
            }
        }
    )
}
