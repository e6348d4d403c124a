/*
 * Handles each AddLpcUrlStatus result (an alias of LpcurlResult) for ImpNaActivity and decides
 * where the user goes once the landing URL data arrives. On Success with a non-null lpcurl, the
 * exportNaToWx action type only stores a PayJumpAction on the order bean for later use. Every
 * other action type requests the wx extension for the course, then opens a mini program when
 * lpcurl.url is null or empty, or a web view at that URL otherwise. Error states are only logged.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.log.logError
import com.dradenor.imp.router.ImpNaActions
import com.dradenor.imp.viewmodel.LpcurlResult as AddLpcUrlStatus

/**
 * addLpcUrlStatus 状态处理器
 */
class ImpStateHandler(
    private val activity: ImpNaActivity
) : (AddLpcUrlStatus) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(state: AddLpcUrlStatus) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(state), this, changeQuickRedirect, false, 29923,
                arrayOf<Class<*>>(AddLpcUrlStatus::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        when (state) {
            is AddLpcUrlStatus.Idle -> {
                // 初始状态，无需处理
            }

            is AddLpcUrlStatus.Success -> {
                val lpcurl = state.lpcurl
                // A Success with a null lpcurl does nothing at all, not even the wx extension
                // request.
                if (lpcurl != null) {
                    // 根据 actionType 字段判断支付跳转方式
                    if (state.submitOrderExtraBean.actionType == "exportNaToWx") {
                        // 创建 PayJumpAction 并赋值给 jumpAction
                        state.submitOrderExtraBean.jumpAction = PayJumpAction(lpcurl, state, activity)
                    } else {
                        val successState = state
                        val pageActionItem = successState.submitOrderExtraBean.pageActionItem
                        val courseId = pageActionItem.courseId

                        // This request is made before either launch, so it happens on both the
                        // mini program path and the web view path.
                        ImpNaActivity.requestWxExt(activity, courseId)
                        if (lpcurl.url.isNullOrEmpty()) {
                            // 获取参数用于打开小程序
                            val lpcUrlWxUserName = lpcurl.wxUserName
                            val lpcUrlWxpath = lpcurl.wxpath

                            val keyInfo = ImpNaActivity.getKeyInfo(activity)

                            // Missing key info gives a null handleScheme, which is passed on
                            // unchanged.
                            val handleScheme = keyInfo?.handleScheme

                            // 跳小程序
                            ImpNaActions.MiniProgramLauncher.instance.launch(
                                activity,
                                lpcUrlWxUserName,
                                lpcUrlWxpath,
                                handleScheme
                            )
                        } else {
                            val keyInfo = ImpNaActivity.getKeyInfo(activity)

                            val handleScheme = keyInfo?.handleScheme

                            // 跳webview
                            ImpNaActions.WebViewLauncher.instance.openFeature(
                                activity,
                                lpcurl.url,
                                handleScheme
                            )
                        }
                    }
                }
            }

            is AddLpcUrlStatus.Error -> {
                // When there is no error object or no message, an empty string is logged.
                logError(state.err?.errorCode?.message ?: "")
            }
        }
    }
}
