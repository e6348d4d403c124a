/*
 * Turns ImpNaState updates for ImpNaActivity into navigation once order data is ready. Loading
 * does nothing, while Ready and Failed both dismiss the waiting dialog first. Ready chooses one
 * destination in this order: a non-empty returned URL, then a customer-service default link, then
 * any other default URL, which goes through the router. Failed only logs the error code message.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.router.ImpNaActions
import com.dradenor.imp.router.ImpNaRouter
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util2.TextStyleUtils
import com.dradenor.imp.viewmodel.ImpNaState

class ImpNaStateObserver(private val activity: ImpNaActivity) : (ImpNaState) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(state: ImpNaState) {
        // When a Robust patch reports the call as supported, the patched code has already handled
        // it and this body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, 29933, arrayOf<Class<*>>(ImpNaState::class.java), Void.TYPE).isSupported) return
        when (state) {
            is ImpNaState.Loading -> {}
            is ImpNaState.Ready -> {
                activity.dialogUtil().dismissWaitingDialog()
                val data = state.data
                // A returned URL takes precedence over the page action's defaultUrl, and an empty
                // URL falls through to the default.
                if (data != null && data.url.length > 0) {
                    activity.requestWxExt(state.submitOrderExtraBean.pageActionItem.courseId)
                    ImpNaActions.WebViewLauncher.instance.openWebPage(activity, data.url, activity.keyInfo?.handleScheme)
                } else {
                    var url = state.submitOrderExtraBean.pageActionItem.defaultUrl
                    if (url.startsWith("https://work.weixin.qq.com/kfid")) {
                        activity.requestWxExt(state.submitOrderExtraBean.pageActionItem.courseId)
                        ImpNaActions.WebViewLauncher.instance.openFeature(activity, url, activity.keyInfo?.handleScheme)
                    } else {
                        // Only CDN page links get flowPond appended: a defaultUrl ending in /page
                        // with param abc becomes /page?flowPond=abc.
                        if (url.startsWith("https://cube-cdn.example")) {
                            var param = activity.keyInfo.let {
                                FlowPondUtil.instance.getEncodedFlowPondJson(it)
                            }
                            url = url + "?flowPond=" + param
                        }
                        TextStyleUtils.logError("最终url：$url")
                        ImpNaRouter.instance.openUrl(activity, url)
                    }
                }

            }
            is ImpNaState.Failed -> {
                activity.dialogUtil().dismissWaitingDialog()
                // A missing err or errorCode logs an empty string.
                val message = state.err?.errorCode?.message ?: ""
                TextStyleUtils.logError(message)
            }
        }
    }
}
