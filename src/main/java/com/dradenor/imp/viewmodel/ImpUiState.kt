/*
 * Models screen state as one immutable IUiState value: the data class carries an independent
 * status per request, and nested Loading, Success and Error types describe a page request outcome
 * on their own.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.imp.models.PageContent

/**
 * Every field defaults to an Idle value, so ImpUiState() means nothing has started, and copy() can
 * change one status while keeping the others.
 */
data class ImpUiState(val lastPcContent: LastPageResult = LastPageResult.Idle.INSTANCE,
                      val configStatus: NativeDataResult = NativeDataResult.Idle.INSTANCE,
                      val payListStatus: InfoResult= InfoResult.Idle.INSTANCE,
                      val submitOrderStatus: SubmitOrderResult= SubmitOrderResult.Idle.INSTANCE,
                      val payCoinStatus: PayResult2 = PayResult2.Idle.INSTANCE,
                      val checkOrderStatus: PayState = PayState.Idle,
                      val lpcUrlStatus: LpcurlResult= LpcurlResult.Idle.INSTANCE,
                      val pageJsonStatus: PageResult = PageResult.Idle.INSTANCE,
                      val netPayResultStatus: PayResult = PayResult.Idle.INSTANCE,
                      val adxAdExchangeStatus: AdxAdExchangeStatus = AdxAdExchangeStatus.Idle,
                      val addLpcUrlStatus: ImpNaState = ImpNaState.Idle,
) : IUiState {
    /** The page is being requested. */
    object Loading : IUiState

    /** The page arrived; its widgets are in data.magicDivideData.widgetData. */
    class Success(val data: Data) : IUiState {
        /**
         * Data only wraps MagicDivideData, adding a level between Success and the widgets.
         */
        class Data(val magicDivideData: MagicDivideData)

        /**
         * widgetData is nullable, so a Success may still carry no page content.
         */
        class MagicDivideData(val widgetData: PageContent?)
    }

    /** The page request failed with error. */
    class Error(val error: Throwable) : IUiState
}
