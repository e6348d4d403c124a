/*
 * Reacts to each AdxAdExchangeStatus emitted for ImpNaActivity, and is itself a function value, so
 * it can be passed wherever a (AdxAdExchangeStatus) -> Unit callback is expected. Only a Success
 * state with a non-empty list does any work, handing the first ad item to the activity's ad
 * module; every other state is ignored.
 */
package com.dradenor.imp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.imp.viewmodel.AdxAdExchangeStatus

/**
 * 广告状态处理器
 */
class AdxStateHandler(
    private val activity: ImpNaActivity
) : (AdxAdExchangeStatus) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(state: AdxAdExchangeStatus) {
        // When a patch handles this call, the handler returns without touching the activity.
        if (PatchProxy.proxy(
                arrayOf<Any?>(state), this, changeQuickRedirect, false, 29930,
                arrayOf<Class<*>>(AdxAdExchangeStatus::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        when (state) {
            is AdxAdExchangeStatus.Idle -> {
                // 初始状态，无需处理
            }

            is AdxAdExchangeStatus.Success -> {
                val list = state.data.list
                // An empty list is skipped to avoid an index error; when the list has items, only
                // list[0] is used and the rest are ignored.
                if (list.isNotEmpty()) {
                    // 获取adModule并设置adItem
                    ImpNaActivity.getAdModule(activity).setAdItem(activity, list[0])
                }
            }

            is AdxAdExchangeStatus.Loading -> {
            }

            is AdxAdExchangeStatus.Error -> {
            }

            is AdxAdExchangeStatus.Empty -> {
            }

            is AdxAdExchangeStatus.Cancelled -> {
            }

            is AdxAdExchangeStatus.Timeout -> {
            }
        }
    }
}
