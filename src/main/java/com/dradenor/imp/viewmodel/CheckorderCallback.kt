/*
 * Acts as the success listener for the Checkorder request and moves the view model's payState to
 * CheckorderSuccess with the response, which may be null. onResponse only forwards to
 * handleCheckorderResponse, and each of the two runs its own PatchProxy check, so a patch on
 * either one can stop the state update.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetRequest
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.models.Checkorder

/**
 * CheckorderCallback 校验订单响应回调
 * 
 * 处理Checkorder接口的成功响应
 * 当校验订单成功时，更新UI状态为CheckorderSuccess
 * 
 * @param model ImpViewModel实例
 */
class CheckorderCallback(
    private val model:ImpViewModel) : NetRequest.ResponseListener<Checkorder>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onResponse(o: Checkorder?) {
        if(PatchProxy.proxy(arrayOf(o),this,changeQuickRedirect,false,30995,arrayOf(Any::class.java),Void.TYPE).isSupported){
            return
        }
        handleCheckorderResponse(o)
    }

    fun handleCheckorderResponse(response: Checkorder?) {
        if(PatchProxy.proxy(arrayOf(response),this,changeQuickRedirect,false,30994,arrayOf(Checkorder::class.java),Void.TYPE).isSupported){
            return
        }
        // Only payState changes, and all other state fields are copied as they are.
        model.setState {
            copy(payState = PayState.CheckorderSuccess(response))
        }
    }
}
