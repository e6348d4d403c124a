/*
 * Subscribes an ImpNaActivity to individual fields of a Flow of ImpUiState. Each
 * FlowLifecycleHelper.collect call pairs one property with a handler, and every call gets the same
 * flow, scope and map. Most handlers are separate classes built around the activity. The payment
 * result is handled inline: a success sends the user to a mini program, a customer service chat or
 * a web page, depending on the order extras, and an error is logged. All subscriptions are
 * registered within a single invoke call.
 */
package com.dradenor.imp

import androidx.collection.ArrayMap
import com.dradenor.base.ui.lifecycle.FlowLifecycleHelper
import com.dradenor.imp.router.ImpNaActions
import com.dradenor.imp.util2.TextStyleUtils
import com.dradenor.imp.viewmodel.ImpUiState
import com.dradenor.imp.viewmodel.PayResult
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class FlowLifecycleCollector(private val activity: ImpNaActivity): (Flow<ImpUiState>, CoroutineScope, ArrayMap<KProperty1<*, *>, Any>) -> Unit {
    /**
     * The map is passed unchanged to every collect call, so all subscriptions share it.
     */
    override fun invoke(oo: Flow<ImpUiState>, oo1: CoroutineScope, map: ArrayMap<KProperty1<*, *>, Any>) {

        FlowLifecycleHelper.collect(oo, oo1,map, LastPcContentProperty, handler = LastPageStateHandler(activity))

        FlowLifecycleHelper.collect(oo, oo1,map,Property16, handler = StateHandler17(activity))

        FlowLifecycleHelper.collect(oo, oo1,map, Property18, handler = StateHandler19(activity))

        FlowLifecycleHelper.collect(oo, oo1,map,Property20, handler = StateHandler21(activity))

        FlowLifecycleHelper.collect(oo, oo1,map,Property22, handler = StateHandler2(activity))

        FlowLifecycleHelper.collect(oo, oo1,map, Property3, handler = StateHandler4(activity))

        
    FlowLifecycleHelper.collect(oo, oo1,map, Property5, handler = StateHandler6(activity))

        // Only Success and Error do anything here; every other PayResult value is ignored.
        FlowLifecycleHelper.collect(oo, oo1,map, Property7, handler = {
                    when(it) {
                        is PayResult.Success -> {
                            // If payresult is null, nothing runs, not even the WeChat extension
                            // check.
                            it.payresult?.apply {
                                // This check runs before any navigation and uses the course id
                                // from the pay result.
                                activity.checkWxExtGetIt(courseId)

                                // The local launchers read the pay result's fields through the
                                // apply receiver, so each branch below can reuse them.
                                fun openMiniProgram() {
                                    ImpNaActions.MiniProgramLauncher.instance.launch(
                                        activity,
                                        labelAppleId,
                                        jumpUrl,
                                        activity.getKeyInfo()?.handleScheme,
                                    )
                                }

                                fun openCustomerService() {
                                    ImpNaActions.CustomerServiceLauncher.instance.launch(
                                        activity,
                                        corpId,
                                        kfLink.ifEmpty { jumpUrl },
                                        activity.getKeyInfo()?.handleScheme,
                                        isFast
                                    )
                                }

                                fun openKfOrMiniProgram() {
                                    // With an empty kfLink, a jumpUrl containing work.weixin opens
                                    // customer service and any other jumpUrl opens the mini
                                    // program. A non-empty kfLink always opens customer service.
                                    if (kfLink.isEmpty()) {
                                        if (jumpUrl.contains("work.weixin")) openCustomerService() else openMiniProgram()
                                    } else openCustomerService()
                                }

                                // A courseDelayStatus of 1 chooses by delayPathType; any other
                                // status chooses by scPathType. Type strings that match no branch
                                // open nothing.
                                if (courseDelayStatus == 1L) {
                                    when (it.submitOrderExtraBean.delayPathType) {
                                        "1" -> openMiniProgram()
                                        "3" -> openKfOrMiniProgram()
                                    }
                                } else {
                                    when (it.submitOrderExtraBean.scPathType) {
                                        "2" -> openMiniProgram()
                                        "3" -> openKfOrMiniProgram()
                                        "4" -> {
                                            // 这里进行跳转
                                            if (customerAcquisitionLink.isNotEmpty()) {
                                                // Type 4 prefers the customer acquisition page in a
                                                // web view and falls back to the mini program when
                                                // that link is empty.
                                                ImpNaActions.WebViewLauncher.instance.openWebPage(
                                                    activity,
                                                    customerAcquisitionLink,
                                                    activity.getKeyInfo()?.handleScheme
                                                )
                                            } else openMiniProgram()
                                        }
                                    }
                                }
                            }
                        }
                        is PayResult.Error -> {
                            // A missing error code or message is logged as an empty string.
                            TextStyleUtils.logError(it.err?.errorCode?.message ?: "")
                        }
                        else -> {}
                    }
                }
        )

        // This field is selected by a direct property reference instead of a named property
        // object.
        FlowLifecycleHelper.collect(oo, oo1,map,ImpUiState::lpcUrlStatus, handler = ImpStateHandler(activity))

        FlowLifecycleHelper.collect(oo, oo1,map, AdxAdExchangeStatusProperty, handler = AdxStateHandler(activity))

        FlowLifecycleHelper.collect(oo, oo1,map, AddLpcUrlStatusProperty, handler = StateHandler15(activity))

    }
}
