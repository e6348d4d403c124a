/*
 * Deferred jump that is stored on the order bean for the exportNaToWx action type and runs later
 * through invoke. When lpcurl.url is null or empty, it falls back to the page action item's
 * default URL, appends the encoded flow-pond JSON as a flowPond query parameter, and routes there.
 * Otherwise it requests the wx extension for the course and opens lpcurl.url in a web view.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.log.logError
import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.router.ImpNaActions
import com.dradenor.imp.router.ImpNaRouter
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.viewmodel.LpcurlResult as AddLpcUrlStatus

/**
 * actionType 为 exportNaToWx 时的跳转动作
 */
internal class PayJumpAction(
    private val lpcurl: Lpcurl,
    private val state: AddLpcUrlStatus,
    private val activity: ImpNaActivity
) : () -> Unit {
    override fun invoke() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                29925,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val url = lpcurl.url
        if (url == null || url.isEmpty()) {
            // ImpStateHandler builds this action from a Success state; any other state would throw
            // ClassCastException here.
            val successState = state as AddLpcUrlStatus.Success
            val pageActionItem = successState.submitOrderExtraBean.pageActionItem
            val targetUrl = pageActionItem.defaultUrl
            // An empty default URL means no navigation happens at all.
            if (targetUrl.isNotEmpty()) {
                // 追加 flowPond 参数，若 URL 已有 query 则用 &，否则用 ?
                val separator = if (targetUrl.contains("?")) "&" else "?"
                val encodedFlowPond = FlowPondUtil.instance.getEncodedFlowPondJson(
                    ImpNaActivity.getKeyInfo(activity)
                )
                // For example, a default URL of /pay?x=1 becomes /pay?x=1&flowPond= followed by
                // the encoded JSON.
                val finalUrl = "$targetUrl${separator}flowPond=$encodedFlowPond"
                logError("最终url：$finalUrl")
                ImpNaRouter.instance.openUrl(activity, finalUrl)
            }
        } else {
            val successState = state as AddLpcUrlStatus.Success
            val pageActionItem = successState.submitOrderExtraBean.pageActionItem
            val courseId = pageActionItem.courseId
            // On this branch the wx extension request runs before the web view opens, the same
            // order ImpStateHandler uses.
            ImpNaActivity.requestWxExt(activity, courseId)
            val keyInfo = ImpNaActivity.getKeyInfo(activity)
            val handleScheme = keyInfo?.handleScheme
            ImpNaActions.WebViewLauncher.instance.openFeature(activity, lpcurl.url, handleScheme)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
