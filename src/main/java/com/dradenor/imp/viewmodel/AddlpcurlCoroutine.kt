/*
 * Sends an Addlpcurl request when invoked with a CoroutineScope. It builds the input from six
 * string identifiers and passes it to the view model's repository with two anonymous listeners,
 * which write the outcome into the view model's impNaState. On success, the state keeps the
 * response, which may be null, together with the SubmitOrderExtraBean given at construction. On
 * failure, it keeps the NetError, which may also be null. Each listener method first asks
 * PatchProxy whether a patch takes over the call, and returns early if so.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.models.Addlpcurl
import com.dradenor.imp.models.SubmitOrderExtraBean
import kotlinx.coroutines.CoroutineScope

/**
 * AddlpcurlCoroutine Addlpcurl请求协程
 * 
 * 处理Addlpcurl请求流程，包括：
 * 1. 构建Input参数
 * 2. 调用Repository发起网络请求
 * 3. 处理成功/失败回调
 * 
 * @param taskId 任务ID
 * @param channelId 渠道ID
 * @param cuid 用户CUID
 * @param uid 用户ID
 * @param pvid 页面ID
 * @param gradeId 年级ID
 */
class AddlpcurlCoroutine(
    private val taskId: String,
    private val channelId: String,
    private val cuid: String,
    private val uid: String,
    private val pvid: String,
    private val gradeId: String,
    private val model: ImpViewModel,
    private val submitOrderExtraBean: SubmitOrderExtraBean
) : suspend (CoroutineScope) -> Unit {

    /**
     * Shared by every instance and by both anonymous listeners below, this field stays null unless
     * something assigns it, and it is handed to each PatchProxy check.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // 构建Addlpcurl请求参数
        val params = Addlpcurl.Input.buildInput(
            taskId,
            channelId,
            cuid,
            uid,
            pvid,
            gradeId
        )
        // The built input goes in as InputBase, and a fresh success listener and error listener
        // are created for each invocation.
        model.repository.request(
            params as InputBase,
            object :NetRequest.ResponseListener<Addlpcurl>(){
                override fun onResponse(o: Addlpcurl?) {
                    // A supported result means the patch has handled the call, so
                    // handleAddlpcurlResponse and the state update are skipped.
                    if(PatchProxy.proxy(arrayOf(o),this,changeQuickRedirect,false,30965,arrayOf(Any::class.java),Void.TYPE).isSupported){
                        return
                    }
                    handleAddlpcurlResponse(o)
                }

                fun handleAddlpcurlResponse(response: Addlpcurl?){
                    if(PatchProxy.proxy(arrayOf(response),this,changeQuickRedirect,false,30964,arrayOf(Addlpcurl::class.java),Void.TYPE).isSupported){
                        return
                    }
                    model.setState {
                        // The named-argument copy replaces only impNaState and carries every other
                        // state field over unchanged.
                        copy(impNaState = ImpNaState.AddlpcurlSuccess(response,submitOrderExtraBean))
                    }
                }
            },
            object :NetRequest.ErrorListener(){
                override fun onErrorResponse(error: NetError?) {
                    if(PatchProxy.proxy(arrayOf(error),this,changeQuickRedirect,false,30968,arrayOf(NetError::class.java),Void.TYPE).isSupported){
                        return
                    }
                    model.setState {
                        // The error is stored as AddlpcurlError even when it is null.
                        copy(impNaState = ImpNaState.AddlpcurlError(error))
                    }
                }
            }
        )
    }
}
