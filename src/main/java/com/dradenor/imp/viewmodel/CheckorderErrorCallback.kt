/*
 * Acts as the error listener for the Checkorder request and sets the view model's payState to
 * CheckorderError with the NetError, even when that error is null.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * CheckorderErrorCallback 校验订单错误回调
 * 
 * 处理Checkorder接口的失败响应
 * 当校验订单失败时，更新UI状态为CheckorderError
 * 
 * @param model ImpViewModel实例
 */
class CheckorderErrorCallback(
    private val model:ImpViewModel) : NetRequest.ErrorListener() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onErrorResponse(error: NetError?) {
        // When the proxy reports the call as supported, the patch has handled it and payState is
        // left as it was.
        if(PatchProxy.proxy(arrayOf(error),this,changeQuickRedirect,false,30998,arrayOf(NetError::class.java),Void.TYPE).isSupported){
            return
        }
        model.setState {
            copy(payState = PayState.CheckorderError(error))
        }
    }
}
