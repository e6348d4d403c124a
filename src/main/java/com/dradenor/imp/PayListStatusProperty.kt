package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.imp.viewmodel.ImpUiState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reference to ImpUiState.payListStatus. The JVM signature string must match the getter name and
 * its PayListStatus return type.
 */
object PayListStatusProperty : PropertyReference1Impl(ImpUiState::class.java, "payListStatus", "getPayListStatus()Lcom/dradenor/imp/viewmodel/PayListStatus;", 0) {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override operator fun get(receiver: Any?): Any? {
        var patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(receiver),
            this,
            changeQuickRedirect,
            false,
            29942,
            arrayOf(Any::class.java),
            Any::class.java
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        // Any receiver that is not an ImpUiState, null included, fails this cast.
        return (receiver as ImpUiState).payListStatus
    }
}
