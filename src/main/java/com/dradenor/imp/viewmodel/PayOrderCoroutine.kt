/*
 * Starts a Docoinpay payment request when invoked with a CoroutineScope. The pay info string
 * becomes the request input, and the view model's repository sends it with a PayOrderCallback and
 * a PayOrderErrorCallback, both built from the same model and pay channel.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.model.v1.common.InputBase
import com.meituan.robust.ChangeQuickRedirect
import com.dradenor.imp.models.Docoinpay
import kotlinx.coroutines.CoroutineScope

/**
 * PayOrderCoroutine Docoinpay支付请求协程
 * 
 * 处理Docoinpay支付请求流程，包括：
 * 1. 构建Input参数
 * 2. 调用Repository发起网络请求
 * 3. 处理成功/失败回调
 * 
 * @param payInfo 支付信息
 * @param payChannel 支付渠道ID
 */
class PayOrderCoroutine(
    private val payInfo: String,
    private val model: ImpViewModel,
    private val payChannel:Long
) : suspend (CoroutineScope) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // 构建Docoinpay请求参数
        val params = Docoinpay.Input.buildInput(
            payInfo,
        )
        // New callback instances are created on each invocation, so repeated payments do not share
        // listeners.
        model.repository.request(
            params as InputBase,
            PayOrderCallback(model,payChannel),
            PayOrderErrorCallback(model,payChannel)
        )
    }
}
