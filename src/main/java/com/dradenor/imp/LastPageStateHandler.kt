/*
 * Handles each LastPCStatus result (an alias of LastPageResult) for ImpNaActivity. On Success it
 * parses lastPageContent as a JSON list of ComponentItem and renders it on the activity. Then, if
 * key info exists, it asks the view model to load the page using identifiers taken from that key
 * info. On Error it sends a tracking event that carries the error string, and Idle does nothing.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.viewmodel.LastPageResult as LastPCStatus
import com.dradenor.json.GsonUtils

/**
 * lastPcContent 状态处理器
 */
class LastPageStateHandler(
    private val activity: ImpNaActivity
) : (LastPCStatus) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(state: LastPCStatus) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(state), this, changeQuickRedirect, false, 29928,
                arrayOf<Class<*>>(LastPCStatus::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        when (state) {
            is LastPCStatus.Idle -> {
                // 初始状态，无需处理
            }

            is LastPCStatus.Success -> {
                val lastPageContent = state.data.lastPageContent
                // Any parse or render failure is swallowed, so the page load below still runs even
                // when the content is malformed.
                try {
                    val typeToken = ComponentListTypeToken()
                    val components =
                        GsonUtils.fromJson(lastPageContent, typeToken.type) as List<ComponentItem>
                    ImpNaActivity.renderComponentsFor(activity, components, false)
                } catch (e: Throwable) {
                    // 捕获所有异常，包括 ClassCastException
                }

                val keyInfo = ImpNaActivity.getKeyInfo(activity)

                // With no key info the page is never reloaded, and only the rendering above takes
                // place.
                keyInfo?.let {
                    val model = ImpNaActivity.getViewModelFor(activity)
                    val pageId = it.pageId
                    val skuId = it.skuId
                    val saleChannel = it.saleChannel
                    val extdata = it.extdata
                    val flowPondJson =
                        FlowPondUtil.instance.getEncodedFlowPondJson(ImpNaActivity.getKeyInfo(activity))
                    val gradeId = it.gradeId
                    // Null prov and null pageVersion become empty strings, while the other key
                    // info fields are passed to loadPage unchanged.
                    model.loadPage(
                        pageId,
                        skuId,
                        saleChannel,
                        extdata,
                        flowPondJson,
                        gradeId,
                        it.prov ?: "",
                        it.pageVersion ?: ""
                    )
                }
            }

            is LastPCStatus.Error -> {
                // 错误打点
                ImpNaActivity.trackEvent(
                    activity, "HTI_038",
                    "path", "/cube/api/native/last/page",
                    "errstr", state.errStr
                )
            }
        }
    }
}
