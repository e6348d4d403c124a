/*
 * Exposes ImpUiState.addLpcUrlStatus as a Kotlin property reference object, so callers can read
 * that field from an untyped receiver through get. Each read goes through PatchProxy first, and a
 * patch that reports itself as supported supplies the value instead.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.viewmodel.ImpUiState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * ImpUiState.addLpcUrlStatus 的属性引用
 */
object AddLpcUrlStatusProperty : PropertyReference1Impl(
    ImpUiState::class.java,
    "addLpcUrlStatus",
    "getAddLpcUrlStatus()Lcom/dradenor/imp/viewmodel/AddLpcUrlStatus;",
    0
) {
    override fun get(receiver: Any?): Any? {
        val result = PatchProxy.proxy(
            arrayOf(receiver),
            this,
            changeQuickRedirect,
            false,
            29932,
            arrayOf<Class<*>>(Any::class.java),
            Any::class.java
        )
        if (result.isSupported) {
            return result.result
        }
        // Reached only when no patch handles the call; a receiver that is not an ImpUiState throws
        // ClassCastException here.
        return (receiver as ImpUiState).addLpcUrlStatus
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
