/*
 * Renders native page data into ImpNaActivity's widgets when a Success result arrives, and does
 * nothing on Idle. The bullet chat and rolling robot widgets are shown only when their lists are
 * non-empty; otherwise they are hidden. It then sets the pay prices, passes the page data to the
 * tracker, prefetches the page actions and finally handles each page action in list order.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.viewmodel.NativeDataResult
import com.dradenor.imp.util2.ViewUtils

class NativeDataObserver(private val activity: ImpNaActivity) : (NativeDataResult) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(state: NativeDataResult) {
        // Skips the body when a Robust patch handles the call.
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, 29936, arrayOf<Class<*>>(NativeDataResult::class.java), Void.TYPE).isSupported) return
        when (state) {
            is NativeDataResult.Idle -> {}
            is NativeDataResult.Success -> {
                val data = state.data
                with(data.pageData) {
                    if (ZybNaBulletChat.isNotEmpty()) {
                        activity.danMuWidget?.setModels(ZybNaBulletChat)
                        activity.danMuWidget?.let { ViewUtils.show(it) }
                    } else {
                        activity.danMuWidget?.let { ViewUtils.gone(it) }
                    }

                    with(this.ZybNaRolling) {
                        // Each rolling item becomes one line made of name or phone, then text,
                        // then textAppend; for example, an empty userName with phone P, text X and
                        // textAppend Y gives PXY.
                        val result = this.mapIndexed { index, rollingItem ->
                            // 昵称不存在时用手机号
                            val useName = if (rollingItem.userName.isNullOrEmpty()) {
                                rollingItem.phone
                            } else {
                                rollingItem.userName
                            }
                            "$useName${rollingItem.text}${rollingItem.textAppend}"
                        }
                        if (result.isNotEmpty()) {
                            activity.getRobotWidgetFor()?.showRobotList(result)
                            activity.getRobotWidgetFor()?.let { ViewUtils.show(it) }
                            // The tracking event fires only when the robot list is non-empty and
                            // shown.
                            activity.trackEvent("HTI_008")
                        } else {
                            activity.getRobotWidgetFor()?.let { ViewUtils.gone(it) }
                        }
                    }
                        activity.getPayViewFor().setPayPrice(ZybNaPay.skuPrice, ZybNaPay.skuBbPrice)
                        activity.impTracker.notifyModuleData(this)
                        // Prefetch runs once for the whole list before the actions are handled one
                        // by one in list order.
                        activity.prefetchNaPages(data.pageAction)
                        data.pageAction.forEach { pageAction ->
                            activity.handlePageAction(pageAction)
                        }
                    }
            }
        }
    }
}
