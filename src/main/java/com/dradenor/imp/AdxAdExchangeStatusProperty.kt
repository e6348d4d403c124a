/*
 * Exposes ImpUiState.adxAdExchangeStatus as an internal Kotlin property reference, so the field
 * can be read from an untyped receiver through get. PatchProxy is asked first on each read, and a
 * supported patch result replaces the direct field access.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.viewmodel.ImpUiState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * ImpUiState.adxAdExchangeStatus 的属性引用
 */
internal object AdxAdExchangeStatusProperty : PropertyReference1Impl(
    ImpUiState::class.java,
    "adxAdExchangeStatus",
    "getAdxAdExchangeStatus()Lcom/dradenor/imp/viewmodel/AdxAdExchangeStatus;",
    0
) {
    override fun get(receiver: Any?): Any? {
        val result = PatchProxy.proxy(
            arrayOf(receiver),
            this,
            changeQuickRedirect,
            false,
            29927,
            arrayOf<Class<*>>(Any::class.java),
            Any::class.java
        )
        if (result.isSupported) {
            return result.result
        }
        // Fallback path used when no patch applies; any receiver other than ImpUiState fails here
        // with ClassCastException.
        return (receiver as ImpUiState).adxAdExchangeStatus
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
