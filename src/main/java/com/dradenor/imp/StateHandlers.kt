/*
 * Keeps property references to the status fields of ImpUiState and small classes that are each a
 * function over one result or state type. Every call to one of these classes goes to a handler
 * object built from the activity it was given, so an instance can be passed wherever a plain
 * callback of that type is expected.
 */
package com.dradenor.imp

import com.dradenor.imp.viewmodel.ImpNaState
import com.dradenor.imp.viewmodel.ImpUiState
import com.dradenor.imp.viewmodel.InfoResult
import com.dradenor.imp.viewmodel.NativeDataResult
import com.dradenor.imp.viewmodel.PageResult
import com.dradenor.imp.viewmodel.PayResult2
import com.dradenor.imp.viewmodel.PayState
import com.dradenor.imp.router.CompleteCallback
import com.dradenor.imp.viewmodel.SubmitOrderResult

/* The statuses of the page state that FlowLifecycleCollector follows, and the handler of each. */

internal val Property16 = ImpUiState::configStatus
/**
 * Each reference, called with an ImpUiState, reads just that one status, so a caller can follow a
 * single field of the whole state.
 */
internal val Property18 = ImpUiState::payListStatus
internal val Property20 = ImpUiState::submitOrderStatus
internal val Property22 = ImpUiState::payCoinStatus
internal val Property3 = ImpUiState::checkOrderStatus
internal val Property5 = ImpUiState::pageJsonStatus
internal val Property7 = ImpUiState::netPayResultStatus

/**
 * Kotlin interface delegation makes invoke forward straight to the delegate, which is created
 * once, when this class is constructed, with the same activity.
 */
internal class StateHandler17(activity: ImpNaActivity) : (NativeDataResult) -> Unit by NativeDataObserver(activity)

internal class StateHandler19(activity: ImpNaActivity) : (InfoResult) -> Unit by InfoResultHandler(activity)

internal class StateHandler21(activity: ImpNaActivity) : (SubmitOrderResult) -> Unit by SubmitOrderResultHandler(activity)

internal class StateHandler2(activity: ImpNaActivity) : (PayResult2) -> Unit by CoinPayResultHandler(activity)

internal class StateHandler4(activity: ImpNaActivity) : (PayState) -> Unit by checkOrderStateHandler(activity)

internal class StateHandler6(activity: ImpNaActivity) : (PageResult) -> Unit by pageResultHandler(activity)

internal class StateHandler15(activity: ImpNaActivity) : (ImpNaState) -> Unit by ImpNaStateObserver(activity)

/** Retries the order a failed submission asked to sign in for, once the sign-in is done. */
internal class CompleteCallbackImpl(result: SubmitOrderResult, activity: ImpNaActivity) :
    CompleteCallback by PayCompleteCallback(result, activity)
