/*
 * Requests native data for a page and stores the outcome as nativeDataResult in view-model state.
 * The caller's values are converted to the input's types: the page id and sale channel are
 * narrowed to Int and the grade id is parsed as an integer. A failed request never surfaces as an
 * error, so later state readers always see a success result.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.utils.StringUtils
import com.dradenor.imp.models.NativeData

/**
 * 请求 NativeData 并更新状态。
 */
internal suspend fun ImpViewModel.loadNativeData(
    pageVersion: String,
    pageId: Long,
    skuId: Long,
    saleChannel: Long,
    extData: String,
    flowPond: String,
    gradeId: String,
    provId: String,
) {
    // pageVersion is non-null here, so only the empty case needs the 0 default.
    val version = if (pageVersion.isEmpty()) {
        0
    } else {
        StringUtils.toInt(pageVersion)
    }
    // The argument after flowPond is always passed as a fixed 0.
    val data = NativeData.Input.buildInput(
        pageId.toInt(),
        skuId,
        saleChannel.toInt(),
        extData,
        flowPond,
        0,
        StringUtils.toInt(gradeId),
        provId,
        version
    )
    getRepository().request(
        data,
        object : NetRequest.ResponseListener<NativeData>() {
            override fun onResponse(response: NativeData?) {
                // A null response leaves nativeDataResult as it was.
                response?.let {
                    setState {
                        copy(nativeDataResult = NativeDataResult.Success(it))
                    }
                }
            }
        },
        object : NetRequest.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                error?.printStackTrace()
                // 请求失败时以空数据继续
                setState {
                    copy(nativeDataResult = NativeDataResult.Success(NativeData()))
                }
            }
        }
    )
}
